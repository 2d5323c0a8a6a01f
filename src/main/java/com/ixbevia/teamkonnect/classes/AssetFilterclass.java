package com.ixbevia.teamkonnect.classes;

/**
 * One asset type in the documents screen's filter list, with its checked state.
 */
public class AssetFilterclass {

    String AssetName = "";
    boolean Checked = false;

    public AssetFilterclass(String assetName) {
        this.AssetName = assetName;
    }

    public String getAssetName() {
        return AssetName;
    }

    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        this.Checked = checked;
    }
}
