package mirevel.loader;

import com.google.common.base.Throwables;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;

import mirevel.log.ILog;

/**
 * 帮助生成ClassLoader
 * 
 *
 */
public class ClassLoaderBuilder {
	
	final ILog log;

    // List of URLs used by this builder to create the class loader.
    private final List<URL> list = Lists.newArrayList();

    /**
     * Constructor
     * @param log Logger.
     */
    public ClassLoaderBuilder(ILog log) {
        this.log = log;
    }

    /**
     * Add a directory to the class loader.
     * @param location Location of the directory to add.
     * @return ClassLoaderBuilder.
     * @throws IOException
     */
    public ClassLoaderBuilder dir(String location) throws IOException {
        // Resolving the canonical path removes "." and ".." and symbolic links, so the URL names
        // the real location. It throws IOException if the path cannot be resolved.
        File directory = new File(location);
        directory = new File(directory.getCanonicalPath());
        // A missing, non-directory or unreadable location is skipped without logging. The builder
        // is still returned so a chain of calls goes on.
        if (!directory.exists() || !directory.isDirectory() || !directory.canRead()) {
            return this;
        }

        // For an existing directory the URL ends with "/", which is how URLClassLoader tells a
        // directory root from a jar.
        URL url = directory.toURL();
        log.debug("  Including directory " + url);
        list.add(url);
        return this;
    }

    /**
     * Add a jar-file to the class loader.
     * @param location Location of the jar file to add.
     * @return ClassLoaderBuilder.
     * @throws IOException
     */
    public ClassLoaderBuilder jar(String location) throws IOException {
        File file = new File(location);
        file = new File(file.getCanonicalPath());
        if (!file.exists() || !file.canRead()) {
            return this;
        }

        URL url = file.toURL();
        log.debug("  Including jar file " + url);
        list.add(url);
        return this;
    }

    /**
     * Include all jar files from a directory to the class loader.
     * @param location Location of the directory to include.
     * @return ClassLoaderBuilder.
     * @throws IOException
     */
    public ClassLoaderBuilder glob(String location) throws IOException {
        File directory = new File(location);
        // Only the directory itself is checked here. Each jar found in it is canonicalized below.
        if ((!directory.exists()) || (!directory.isDirectory()) || (!directory.canRead())) {
            return this;
        }
        log.debug("  Including directory glob " + directory.getAbsolutePath());
        String[] filenames = directory.list();
        for (int j = 0; j < filenames.length; j++) {
            // The suffix is matched without regard to case, so "Lib.JAR" is included. The original
            // spelling is kept to build the file. Subdirectories are not scanned.
            String filename = filenames[j].toLowerCase();
            if (filename.endsWith(".jar")) {
                File file = new File(directory, filenames[j]);
                file = new File(file.getCanonicalPath());
                if (!file.exists() || !file.canRead()) {
                    continue;
                }
                log.debug("    Including glob jar file " + file.getAbsolutePath());
                URL url = file.toURL();
                list.add(url);
            }
        }
        return this;
    }

    /**
     * Add a URL to the class loader.
     * @param location URL to add.
     * @return ClassLoaderBuilder.
     * @throws Exception
     */
    public ClassLoaderBuilder url(String location) throws Exception {
        // A malformed location throws MalformedURLException. The target is never checked for
        // existence.
        URL url = new URL(location);

        log.debug("  Including URL " + url);
        list.add(url);
        return this;
    }

    /**
     * 建立 create class loader
     * @param parent Parent class loader
     * @return ClassLoader.
     */
    public ClassLoader build(ClassLoader parent) {
        try {
            return createClassLoader(parent);
        } catch (Exception e) {
            // Checked exceptions are rethrown unchecked, so callers of build need no throws
            // clause.
            throw Throwables.propagate(e);
        }
    }

    /**
     * 生成class loader.
     * @param parent Parent.
     * @return TdClassLoader with the set of included URLs.
     * @throws Exception
     */
	public ClassLoader createClassLoader(ClassLoader parent) throws Exception {
		// Entries keep the order in which they were added, and that order is the search order.
		// Duplicates are kept.
		URL[] array = list.toArray(new URL[list.size()]);
		for (int i = 0; i < array.length; i++) {
			log.debug("  location " + i + " is " + array[i]);
		}

		ClassLoader classLoader = null;
		// With a null parent the loader gets URLClassLoader's default delegation parent, not a
		// null parent.
		if (parent == null) {
			classLoader = new TdClassLoader(array);
		} else {
			classLoader = new TdClassLoader(array, parent);
		}

		return classLoader;
	}
}
