package com.allavel.vodapp4tv;

import com.allavel.newindex.activity.AssetInfoActivity;

/**
 * The detail screen of a single title (asset type 10).
 */
public class SingleAssetActivity extends AssetInfoActivity {
}
