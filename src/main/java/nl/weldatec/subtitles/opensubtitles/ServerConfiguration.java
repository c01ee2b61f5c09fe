/*
 * Holds a server URL template with named variables and fills its {name} placeholders, using caller
 * values checked against each variable's allowed list, or defaults.
 */
package nl.weldatec.subtitles.opensubtitles;

import java.util.Map;

public class ServerConfiguration {
  public String URL;
  public String description;
  public Map<String, ServerVariable> variables;

  public ServerConfiguration(String URL, String description, Map<String, ServerVariable> variables) {
    this.URL = URL;
    this.description = description;
    this.variables = variables;
  }

  /**
   * Only names in this.variables are replaced; extra caller keys are ignored, and an empty
   * enumValues list accepts any value. For example, template "{host}/v1" with default host "a" and
   * caller host "b" gives "b/v1".
   */
  public String URL(Map<String, String> variables) {
    String url = this.URL;

    // go through variables and replace placeholders
    for (Map.Entry<String, ServerVariable> variable: this.variables.entrySet()) {
      String name = variable.getKey();
      ServerVariable serverVariable = variable.getValue();
      String value = serverVariable.defaultValue;

      if (variables != null && variables.containsKey(name)) {
        value = variables.get(name);
        if (serverVariable.enumValues.size() > 0 && !serverVariable.enumValues.contains(value)) {
          throw new IllegalArgumentException("The variable " + name + " in the server URL has invalid value " + value + ".");
        }
      }
      url = url.replace("{" + name + "}", value);
    }
    return url;
  }
  
  public String URL() {
      return URL(null);
  }
}
