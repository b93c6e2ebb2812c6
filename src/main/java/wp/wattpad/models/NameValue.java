/*
 * Holds a name and a value as strings that no shown method changes after construction, and
 * compares by both. The int constructor stores the decimal text, so NameValue("a", 42) equals
 * NameValue("a", "42").
 */
package wp.wattpad.models;

import wp.wattpad.util.HashUtils;

public class NameValue
  implements NameValuePair
{
  private String name;
  private String value;
  
  public NameValue(String name, String value)
  {
    this.name = name;
    this.value = value;
  }
  
  public NameValue(String name, int value)
  {
    this(name, Integer.toString(value));
  }
  
  @Override
  public String getName()
  {
    return name;
  }
  
  @Override
  public String getValue()
  {
    return value;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (this == other) {
      return true;
    }
    if (!(other instanceof NameValue)) {
      return false;
    }
    NameValue otherNameValue = (NameValue)other;
    // The comparison is null-safe: two nulls count as equal, but one null does not. The same rule
    // is then applied to value.
    if ((name != null || otherNameValue.name != null) && (name == null || !name.equals(otherNameValue.name))) {
      return false;
    }
    if ((value != null || otherNameValue.value != null) && (value == null || !value.equals(otherNameValue.value))) {
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode()
  {
    // Folds name and then value into a seed of 23, using the same two fields that equals compares.
    return HashUtils.hashObject(HashUtils.hashObject(23, name), value);
  }
  
  @Override
  public String toString()
  {
    return getClass().getSimpleName() + "{name='" + name + '\'' + ", value='" + value + '\'' + '}';
  }
}
