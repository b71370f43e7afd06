// Stand-in for Google Play services PlusOneButton, which no registry serves: a plain button
// showing "+1"; once initialized, a click opens the URL (ACTION_VIEW) for result with the given
// request code on the button's activity.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class PlusOneButton extends Button {

    private String url;
    private int requestCode;

    public PlusOneButton(Context context) {
        super(context);
        setUp();
    }

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    private void setUp() {
        setText("+1");
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl();
            }
        });
    }

    public void initialize(String url, int requestCode) {
        this.url = url;
        this.requestCode = requestCode;
    }

    private void openUrl() {
        Activity activity = findActivity(getContext());
        if (url == null || activity == null) {
            return;
        }
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), requestCode);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
