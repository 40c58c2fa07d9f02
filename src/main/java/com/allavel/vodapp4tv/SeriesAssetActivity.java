package com.allavel.vodapp4tv;

import com.allavel.newindex.activity.AssetInfoActivity;

/**
 * The detail screen of a series, show or other multi-part asset.
 */
public class SeriesAssetActivity extends AssetInfoActivity {
}
