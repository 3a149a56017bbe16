package com.solrifen.admin.vault.activities;

/**
 * One file in a picker list and whether it is selected.
 */
public class GalleryModel {
    public String sdcardPath;
    public boolean isSelected;
}
