/*
 * Checks that ReloadableSupplier recreates its value on get only when auto-reload is on and the
 * watched file's modification time has changed.
 */
package mirevel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReloadableSupplierTest {

	/**
	 * create reads the file into ref, rethrowing IOException unchecked because create declares no
	 * checked exception.
	 */
	static class TextSupplier extends ReloadableSupplier<String> {
		TextSupplier(String held, File f, boolean autoReload) {
			super(held, f, autoReload);
		}

		@Override
		public void create() {
			try {
				ref = Files.readString(f.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	@Test
	void getRecreatesTheValueWhenTheModificationTimeChanges(@TempDir Path dir) throws IOException {
		File file = dir.resolve("value.txt").toFile();
		Files.writeString(file.toPath(), "one");
		long time = file.lastModified();
		TextSupplier reloading = new TextSupplier("held", file, true);
		TextSupplier fixed = new TextSupplier("held", file, false);

		Files.writeString(file.toPath(), "two");
		// Restoring the old modification time hides the content change, so the held value is kept.
		file.setLastModified(time);
		assertEquals("held", reloading.get());

		// A two-second step stays visible even where file timestamps are coarse; the fixed
		// supplier still ignores it.
		file.setLastModified(time + 2000);
		assertEquals("two", reloading.get());
		assertEquals("held", fixed.get());
	}
}
