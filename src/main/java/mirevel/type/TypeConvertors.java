package mirevel.type;

import java.io.File;
import java.nio.charset.Charset;

import org.dom4j.Element;

import mirevel.context.Context;
import mirevel.util.ResourceLocator;

/**
 * Two shared converters: charsetConvertor looks up a Charset by the input's string form, and
 * fileConvertor takes a dom4j Element's trimmed text, or any other input's string, and resolves it
 * to a File through the context's ResourceLocator.
 */
public class TypeConvertors {

	public static final TypeConvertor<Charset> charsetConvertor = new TypeConvertor<Charset>() {
		@Override
		public Charset convert(Object from) {
			return Charset.forName(from.toString());
		}
	};
	public static final TypeConvertor<File> fileConvertor = new TypeConvertor<File>() {
		@Override
		public File convert(Object from) {
			String path = from instanceof Element ? ((Element) from)
					.getTextTrim(): from.toString();
			return Context.getInstance(ResourceLocator.class)
						.getFile(path);
		}
	};

}
