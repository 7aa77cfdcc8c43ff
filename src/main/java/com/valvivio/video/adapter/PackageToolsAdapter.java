package com.valvivio.video.adapter;

/**
 * The backpack's tools list names only its selection listener here.
 */
public class PackageToolsAdapter {

    public interface ToolSelectListener {
    }
}
