package com.allavel.vodapp4tv;

import com.allavel.newindex.activity.IndexMainActivity;

/**
 * The main screen as the launcher build (package com.allavel.launcher4tv) opens it from the
 * splash: the same screen as IndexMainActivity.
 */
public class MainActivity extends IndexMainActivity {
}
