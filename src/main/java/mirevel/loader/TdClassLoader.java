/*
 * A URLClassLoader whose toString shows its URL list, such as "TdClassLoader[file:/a/,
 * file:/b.jar]", built once when it is constructed.
 */
package mirevel.loader;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

public class TdClassLoader extends URLClassLoader {
	
	final String name;
	
	public TdClassLoader(URL[] repositories) {
		super(repositories);
		name = "TdClassLoader"+ Arrays.asList(repositories);
	}

	public TdClassLoader(URL[] repositories, ClassLoader parent) {
		super(repositories, parent);
		name = "TdClassLoader"+ Arrays.asList(repositories);
	}

	@Override
	public String toString() {
		return name;
	}

}
