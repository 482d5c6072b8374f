/*
 * Stand-in for the install4j installer runtime (the host that loads the
 * installer actions and scripts of 001_tf); not the real library.
 */
package com.install4j.api.windows;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * An in-memory registry: it keeps the keys and values it is given. Key paths
 * use backslashes; the value name "" is the key's default value.
 */
public class WinRegistry
{
  private static final Map keys = new TreeMap(String.CASE_INSENSITIVE_ORDER);

  private static Map values(RegistryRoot root, String key)
  {
    return (Map) keys.get(root + "\\" + key);
  }

  public static synchronized boolean keyExists(RegistryRoot root, String key)
  {
    return values(root, key) != null;
  }

  public static synchronized Object getValue(RegistryRoot root, String key,
      String name)
  {
    Map map = values(root, key);
    return map == null ? null : map.get(name);
  }

  /**
   * Sets the value, creating the key and its parents where missing.
   */
  public static synchronized boolean setValue(RegistryRoot root, String key,
      String name, Object value)
  {
    String path = key;
    while (true)
    {
      if (values(root, path) == null)
        keys.put(root + "\\" + path, new HashMap());
      int i = path.lastIndexOf('\\');
      if (i < 0)
        break;
      path = path.substring(0, i);
    }
    values(root, key).put(name, value);
    return true;
  }

  /**
   * Deletes the key with everything below it.
   */
  public static synchronized boolean deleteKey(RegistryRoot root, String key,
      boolean recursive)
  {
    String prefix = (root + "\\" + key + "\\").toLowerCase();
    for (Iterator it = keys.keySet().iterator(); it.hasNext();)
      if (((String) it.next()).toLowerCase().startsWith(prefix))
        it.remove();
    return keys.remove(root + "\\" + key) != null;
  }
}
