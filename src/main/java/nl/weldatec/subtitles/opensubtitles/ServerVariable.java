package nl.weldatec.subtitles.opensubtitles;

import java.util.HashSet;

/**
 * One {name} placeholder of a ServerConfiguration URL: its default value and, when not empty, the
 * only values allowed.
 */
public class ServerVariable {
  public String description;
  public String defaultValue;
  public HashSet<String> enumValues;

  public ServerVariable(String description, String defaultValue, HashSet<String> enumValues) {
    this.description = description;
    this.defaultValue = defaultValue;
    this.enumValues = enumValues;
  }
}
