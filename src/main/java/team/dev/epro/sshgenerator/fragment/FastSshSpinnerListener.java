/*
 * Passes the chosen spinner item's text to the fragment's populateServers, which refills the
 * server list for that choice. Clearing the selection does nothing.
 */
package team.dev.epro.sshgenerator.fragment;

import android.view.View;
import android.widget.AdapterView;

class FastSshSpinnerListener implements AdapterView.OnItemSelectedListener {
    final FastSSH owner;
    FastSshSpinnerListener(FastSSH owner) {
        this.owner = owner;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The item is turned into a string with toString, so the entry's text form is what
        // populateServers receives.
        owner.populateServers(parent.getItemAtPosition(pos).toString());
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
