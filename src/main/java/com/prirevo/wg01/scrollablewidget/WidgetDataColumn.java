package com.prirevo.wg01.scrollablewidget;

/**
 * Specifies the columns in the response for the widget data query.
 */

public enum WidgetDataColumn {
    /**
     * Column names come from toString, so renaming a constant changes the query projection and
     * cursor column names.
     */
    _id,
    TEXT,
    SLICE_PATH;}
