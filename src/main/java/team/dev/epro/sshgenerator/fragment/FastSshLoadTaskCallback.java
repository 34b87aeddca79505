/*
 * Fetches the page for the server chosen in the owning fragment's spinner and shows the captcha
 * parsed from it. The constructor records the selected ServerEntry and its URL. onLoadStart stores
 * the page in the fragment's pageHtml and calls parseCaptcha, which fills the fragment's captcha
 * fields. onLoadFinish copies those fields into the views, or shows the error text if the fetch or
 * parse threw.
 */
package team.dev.epro.sshgenerator.fragment;

import android.util.Log;
import android.util.TypedValue;
import team.dev.epro.sshgenerator.model.ServerEntry;
import team.dev.epro.sshgenerator.task.TaskListener;

class FastSshLoadTaskCallback implements TaskListener {
    final FastSshServerSelectListener owner;
    /**
     * Empty means success; onLoadFinish checks it to choose between drawing the captcha and
     * showing the error.
     */
    String errorMessage ;
    Object selectedItem;
    String selectedUrl ;
    FastSshLoadTaskCallback(FastSshServerSelectListener owner) {
        this.owner = owner;
        this.errorMessage = "";
        // The selection is read once here, so onLoadStart and onLoadFinish both use the same URL
        // even if the spinner changes later.
        selectedItem = this.owner.owner.serverSpinner.getSelectedItem();
        selectedUrl = ((ServerEntry) selectedItem).getUrl();
    }


    @Override
    public void onLoadStart() {
        this.owner.owner.referer = selectedUrl;
        // An empty URL skips the fetch, and onLoadFinish then changes no view at all.
        if (!selectedUrl.isEmpty()) {
            try {
                this.owner.owner.pageHtml = this.owner.owner.getPage(selectedUrl);
                Log.d("Server", selectedUrl);
                this.owner.owner.parseCaptcha(this.owner.owner.pageHtml);
            } catch (Exception e) {
                e.printStackTrace();
                // Only the message text is kept; onLoadFinish shows it in both result views.
                errorMessage = e.toString();
            }
        }
    }

    @Override
    public void onLoadFinish() {
        if (!selectedUrl.isEmpty()) {
            if (errorMessage.isEmpty()) {
                owner.owner.captchaImage1.setImageBitmap(owner.owner.captchaBitmap1);
                owner.owner.captchaText2.setText(owner.owner.captchaOperator);
                owner.owner.captchaImage3.setImageBitmap(owner.owner.captchaBitmap2);
                owner.owner.captchaEquals.setText("=");
                // Both captcha images take the first bitmap's size, scaled as sp
                int width = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, owner.owner.captchaBitmap1.getWidth(),
                        owner.owner.getResources().getDisplayMetrics());
                int height = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, owner.owner.captchaBitmap1.getHeight(),
                        owner.owner.getResources().getDisplayMetrics());
                // For example, a 40-pixel-wide bitmap with a scaled density of 2.0 gives a minimum
                // width of 80, and the int cast drops any fraction.
                owner.owner.captchaImage1.setMinimumWidth(width);
                owner.owner.captchaImage3.setMinimumWidth(width);
                owner.owner.captchaImage1.setMinimumHeight(height);
                owner.owner.captchaImage3.setMinimumHeight(height);
            } else {
                owner.owner.resultInput.setText(errorMessage);
                owner.owner.textHolder.setText(errorMessage);
            }
        }
    }
}
