/*
 * Resolves relative paths against a fixed root directory and returns them as files, file URLs,
 * streams or parsed XML elements; subLocator derives a locator for a subdirectory of that root.
 */
package mirevel.util;

import com.google.common.base.Objects;
import com.google.common.base.Throwables;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.dom4j.Element;
import org.eclipse.xtext.xbase.lib.Exceptions;

import mirevel.exception.TdParseException;

@SuppressWarnings("all")
public class ResourceLocator {
  private final String root;
  
  public String getRoot() {
    return this.root;
  }
  
  public ResourceLocator(final String root) {
    super();
    this.root = root;
  }
  
  public File getFile(final String path) {
    // The path is resolved against root, and nothing checks that the file exists.
    return new File(this.root, path);
  }
  
  public URL getResource(final String path) {
    try {
      return this.getFile(path).toURI().toURL();
    } catch (MalformedURLException _e) {
      throw Throwables.propagate(_e);
    }
  }
  
  public InputStream getResourceAsStream(final String name) {
    final URL url = this.getResource(name);
    try {
      if (!Objects.equal(url, null)) {
        // When the file is missing or unreadable, openStream throws IOException, and the method
        // returns null instead of an exception.
        return url.openStream();
      }
      return null;
    } catch (final Throwable _t) {
      if (_t instanceof IOException) {
        return null;
      } else {
        throw Exceptions.sneakyThrow(_t);
      }
    }
  }
  
  public Element getXML(final String path) {
    final URL url = this.getResource(path);
    return ResourceLocator.loadXML(url);
  }
  
  public static Element loadXML(final URL url) {
    try {
      return Utils.parseXML(url);
    } catch (Exception _e) {
      // Any parse failure becomes a TdParseException that carries the URL and the cause's message.
      throw new TdParseException("装载资源失败" + url.toString() + "\n" + _e.getMessage(), _e);
    }
  }
  
  public ResourceLocator subLocator(final String path) {
    // A root of "conf" and a path of "db" give a new root of "conf/db".
    return new ResourceLocator(this.root + "/" + path);
  }
}
