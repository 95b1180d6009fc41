/*
 * Caches a value built from a file and rebuilds it when the file's modification time changes. With
 * autoReload on, each get compares the timestamp under the instance lock and calls reload, which
 * then calls the subclass's create. With autoReload off, get returns ref unchanged.
 */
package mirevel.util;

import com.google.common.base.Supplier;

import java.io.File;

public abstract class ReloadableSupplier<T> implements Supplier<T> {

	protected transient T ref;

	protected transient long ts;

	protected final File f;

	protected final boolean autoReload;

	public ReloadableSupplier(T ctl, File f) {
		this(ctl,f,true);
	}

	public ReloadableSupplier(T ctl, File f, boolean autoReload) {
		this.ref = ctl;
		this.f = f;
		this.ts = f.lastModified();
		this.autoReload = autoReload;
	}

	public ReloadableSupplier(File f) {
		this(f, true);
	}

	/**
	 * Leaves ts at 0 and ref null, so with autoReload on, the first get on an existing file
	 * triggers a reload.
	 */
	public ReloadableSupplier(File f, boolean autoReload) {
		this.f = f;
		this.autoReload = autoReload;
	}

	@Override
	public T get() {
		if (autoReload) {
			synchronized (this) {
				if (!checkReload()) {
					return ref;
				}
				reload();
				return ref;
			}
		} else {
			return ref;
		}
	}

	public boolean checkReload() {
		// Any difference counts, including an older timestamp.
		if (f.lastModified() != ts) {
			return true;
		}
		return false;
	}

	public synchronized void reload() {
		// The timestamp is stored before create, so if create throws, later gets do not retry
		// until the file changes again.
		ts = f.lastModified();
		create();
	}

	public abstract void create();
}
