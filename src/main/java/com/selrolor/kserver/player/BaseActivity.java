package com.selrolor.kserver.player;

import android.app.Activity;

/** The remote player's base screen. */
public class BaseActivity extends Activity {
}
