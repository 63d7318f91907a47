package com.soldanor.dat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soldanor.dat.Activities.LoginActivity;
import com.soldanor.dat.Helpers.clsCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The start: does the host's part for the app. It starts the server stand-in (port from -Dport,
 * default 8080), points the app's server setting at it, turns Bluetooth on, launches the
 * launcher activity (LoginActivity) under Robolectric and prints what the screen shows.
 * The reader stand-in reads its tags from the file that -Drfid.tags names.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("port", 8080), null);
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE)
                    .edit().putString(clsCommon.DomainURL_String, server.url()).apply();
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            System.out.println("== " + activity.getClass().getSimpleName() + " (server " + server.url() + ")");
            print(activity.getWindow().getDecorView(), "");
        } finally {
            server.stop();
        }
    }

    // Each shown view that has text: its id, then its text (or hint).
    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            String shown = text.getText().length() == 0 && text.getHint() != null ? "(" + text.getHint() + ")" : text.getText().toString();
            System.out.println(indent + (view instanceof EditText ? "[" + shown + "]" : shown) + (id.isEmpty() ? "" : "   <" + id + ">"));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + (view.getId() == View.NO_ID ? "" : "  "));
            }
        }
    }
}
