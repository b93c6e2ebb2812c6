/*
 * Pairs a parameter name with a file so the file can be sent where a name/value pair is expected.
 * The value is the file's text, reread from disk on each getValue call. Equality and hashing use
 * both the name and the file, and either may be null.
 */
package wp.wattpad.util.network.connection.parameters;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import wp.wattpad.models.NameValuePair;
import wp.wattpad.util.HashUtils;

public class NamedFile
  implements NameValuePair
{
  private String name;
  private File file;
  
  public NamedFile(String name, File file)
  {
    this.name = name;
    this.file = file;
  }
  
  @Override
  public String getName()
  {
    return this.name;
  }
  
  /**
   * Reads the whole file, each line followed by CRLF. Returns an empty string if reading fails.
   */
  @Override
  public String getValue()
  {
    String content = "";
    BufferedReader localBufferedReader = null;
    try
    {
      // FileReader decodes the bytes with the platform's default charset.
      localBufferedReader = new BufferedReader(new FileReader(this.file));
      StringBuilder localStringBuilder = new StringBuilder();
      // Line endings are normalised: a file holding "a\nb" yields "a\r\nb\r\n". A trailing CRLF is
      // added even when the file has no final newline, and an empty file yields "".
      for (String line = localBufferedReader.readLine(); line != null; line = localBufferedReader.readLine())
      {
        localStringBuilder.append(line);
        localStringBuilder.append("\r\n");
      }
      content = localStringBuilder.toString();
    }
    catch (IOException localIOException)
    {
      // content is assigned only after the loop finishes, so a failure partway through drops any
      // partial content and returns "".
      localIOException.printStackTrace();
    }
    finally
    {
      if (localBufferedReader != null)
      {
        try
        {
          localBufferedReader.close();
        }
        catch (IOException localCloseException)
        {
          localCloseException.printStackTrace();
        }
      }
    }
    return content;
  }
  
  public File getFile()
  {
    return this.file;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (this == other) {
      return true;
    }
    if (!(other instanceof NamedFile)) {
      return false;
    }
    NamedFile localNamedFile = (NamedFile)other;
    if ((this.name != null) ? !this.name.equals(localNamedFile.name) : (localNamedFile.name != null)) {
      return false;
    }
    return (this.file != null) ? this.file.equals(localNamedFile.file) : (localNamedFile.file == null);
  }
  
  @Override
  public int hashCode()
  {
    // Seeds the hash with 23 and folds in the name, then the file. These are the same two fields
    // equals compares, so equal objects hash the same.
    int hash = HashUtils.hashObject(23, this.name);
    return HashUtils.hashObject(hash, this.file);
  }
}
