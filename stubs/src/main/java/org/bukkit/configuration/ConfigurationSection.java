// Stand-in for the Paper server's ConfigurationSection: values under dotted paths; MemorySection implements it.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {

    /** The keys directly under this section (the plug-in asks for no deeper keys). */
    Set<String> getKeys(boolean deep);

    ConfigurationSection getConfigurationSection(String path);

    String getString(String path);

    String getString(String path, String def);

    int getInt(String path, int def);

    long getLong(String path);

    long getLong(String path, long def);

    boolean getBoolean(String path);

    boolean getBoolean(String path, boolean def);

    List<String> getStringList(String path);

    /** Sets the value at the path, creating the sections on the way; null removes it. */
    void set(String path, Object value);
}
