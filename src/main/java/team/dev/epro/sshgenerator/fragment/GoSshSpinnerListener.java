/*
 * Forwards the chosen spinner item's text to the fragment's updateServers so the server list
 * matches that choice. Clearing the selection is ignored.
 */
package team.dev.epro.sshgenerator.fragment;

import android.view.View;
import android.widget.AdapterView;

class GoSshSpinnerListener implements AdapterView.OnItemSelectedListener {
    final GoSSH owner;
    GoSshSpinnerListener(GoSSH owner) {
        this.owner = owner;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The item's toString value is what updateServers receives.
        owner.updateServers(parent.getItemAtPosition(pos).toString());
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
