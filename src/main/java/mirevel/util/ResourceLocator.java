package mirevel.util;

import com.google.common.base.Objects;
import com.google.common.base.Throwables;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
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
    File _file = new File(this.root, path);
    return _file;
  }
  
  /**
   * The URL is built from the file path alone, so it is returned even when the file doesn't exist.
   * A missing file only shows up when the stream is opened.
   */
  public URL getResource(final String path) {
    try {
      File _file = this.getFile(path);
      URI _uRI = _file.toURI();
      URL _uRL = _uRI.toURL();
      return _uRL;
    } catch (MalformedURLException _e) {
      throw Throwables.propagate(_e);
    }
  }
  
  public InputStream getResourceAsStream(final String name) {
    InputStream _xblockexpression = null;
    {
      final URL url = this.getResource(name);
      InputStream _xtrycatchfinallyexpression = null;
      try {
        InputStream _xifexpression = null;
        boolean _notEquals = (!Objects.equal(url, null));
        if (_notEquals) {
          // A missing or unreadable file throws IOException on open, which makes this method
          // return null; callers must check for null.
          _xifexpression = url.openStream();
        }
        _xtrycatchfinallyexpression = _xifexpression;
      } catch (final Throwable _t) {
        if (_t instanceof IOException) {
          return null;
        } else {
          throw Exceptions.sneakyThrow(_t);
        }
      }
      _xblockexpression = _xtrycatchfinallyexpression;
    }
    return _xblockexpression;
  }
  
  public Element getXML(final String path) {
    final URL url = this.getResource(path);
    Element _loadXML = ResourceLocator.loadXML(url);
    return _loadXML;
  }
  
  public static Element loadXML(final URL url) {
    try {
      Element _xblockexpression = null;
      {
        final Element element = Utils.parseXML(url);
        _xblockexpression = (element);
      }
      return _xblockexpression;
    } catch (Exception _e) {
      // Any load or parse failure is rethrown as TdParseException carrying the URL and the cause's
      // message.
      throw new TdParseException((("装载资源失败" + url.toString()) + "\n") + _e.getMessage(), _e);
    }
  }
  
  public ResourceLocator subLocator(final String path) {
    // Paths are joined with "/": root "conf" and path "db" give "conf/db".
    ResourceLocator _resourceLocator = new ResourceLocator(((this.root + "/") + path));
    return _resourceLocator;
  }
}
