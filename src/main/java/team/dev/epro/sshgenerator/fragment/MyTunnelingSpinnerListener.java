/*
 * Hands the chosen spinner item's text to the fragment's updateServers to refresh its server list.
 * Clearing the selection does nothing.
 */
package team.dev.epro.sshgenerator.fragment;

import android.view.View;
import android.widget.AdapterView;

class MyTunnelingSpinnerListener implements AdapterView.OnItemSelectedListener {
    final MyTunneling owner;
    MyTunnelingSpinnerListener(MyTunneling owner) {
        this.owner = owner;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The updateServers argument is the item's toString value, taken at the selected position.
        owner.updateServers(parent.getItemAtPosition(pos).toString());
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
