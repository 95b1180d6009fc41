package mirevel.util;

import java.lang.annotation.Annotation;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Qualifier;

import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.Procedures;

/**
 * Collects, from an annotation array, the annotations whose own type carries a given marker
 * annotation, such as javax.inject.Qualifier for getQualifiers.
 */
public class AnnotationExtensions {

	public static Set<Annotation> getAnnotatedAnnotations(Annotation[] anns,
			Class<? extends Annotation> annotated, boolean recursive) {
		final HashSet<Annotation> newHashSet = CollectionLiterals
				.<Annotation> newHashSet();
		return getAnnotatedAnnotations(anns, annotated, recursive, newHashSet);
	}

	public static Set<Annotation> getAnnotatedAnnotations(Annotation[] anns,
			Class<? extends Annotation> annotated, boolean recursive,
			Set<Annotation> cs) {
		Set<Annotation> _xblockexpression = null;
		{
			final Procedures.Procedure1<Annotation> _function = (Annotation it) -> {
				final Class<? extends Annotation> annotationType = it
						.annotationType();
				final boolean isPresent = annotationType
						.isAnnotationPresent(annotated);
				if (isPresent) {
					if (recursive) {
						final Annotation[] annotations = annotationType
								.getAnnotations();
						getAnnotatedAnnotations(annotations, annotated,
								recursive, cs);
					}
					cs.add(it);
				}
			};
			IterableExtensions.<Annotation> forEach(
					(Iterable) Conversions.doWrapArray(anns), _function);
			_xblockexpression = cs;
		}
		return _xblockexpression;
	}

	public static Set<Annotation> getQualifiers(Annotation[] anns) {
		return getAnnotatedAnnotations(anns, Qualifier.class, false);
	}
}
