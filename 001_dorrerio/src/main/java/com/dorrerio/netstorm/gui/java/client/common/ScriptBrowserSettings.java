package com.dorrerio.netstorm.gui.java.client.common;

/**
 * Browser settings of a recorder profile (.recordProfile/<p>.prof, JSON through Gson).
 * A new object stands for the default settings: no setting overridden.
 */
public class ScriptBrowserSettings
{
}
