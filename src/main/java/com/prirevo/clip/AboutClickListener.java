/*
 * Handles clicks on views by their id. The website text and the btnEasyWebExtract button both open
 * a fixed web address in a viewer. The email text opens a chooser for a send intent that already
 * has one recipient and a subject filled in. Any other id is ignored.
 */
package com.prirevo.clip;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class AboutClickListener implements android.view.View.OnClickListener {
    final Context context;

    AboutClickListener(Context context) {
        this.context = context;
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtAboutWebsite :
            case R.id.btnEasyWebExtract :
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-site.example"));
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    this.context.startActivity(intent);
                    return;
                } catch (Exception exception) {
                    actBase.showToast(exception.getMessage());
                    return;
                }
            case R.id.txtAboutEmail :
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // The type is set to "plain/text" as written; the chooser lists apps that accept
                // this type with ACTION_SEND.
                emailIntent.setType("plain/text");
                // EXTRA_EMAIL takes a String array; here it holds a single recipient.
                String[] strArray = new String[1];
                strArray[0] = "contact@mail.example";
                emailIntent.putExtra(Intent.EXTRA_EMAIL, strArray);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, this.context.getResources().getString(R.string.send_email_title));
                Context context = this.context;
                // This branch has no try block, so a failure to start the chooser reaches the
                // caller. The chooser title comes from R.string.send_email.
                this.context.startActivity(Intent.createChooser(emailIntent, context.getResources().getString(R.string.send_email)));
                return;
            default :
                return;
        }
    }
}
