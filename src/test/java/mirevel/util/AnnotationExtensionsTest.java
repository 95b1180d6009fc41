/*
 * Checks how AnnotationExtensions finds qualifier annotations, using Outer, which is itself
 * annotated with the qualifier Inner.
 */
package mirevel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Set;
import java.util.stream.Collectors;

import javax.inject.Named;
import javax.inject.Qualifier;

import org.junit.jupiter.api.Test;

class AnnotationExtensionsTest {

	@Qualifier
	@Retention(RetentionPolicy.RUNTIME)
	@interface Inner {
	}

	@Qualifier
	@Inner
	@Retention(RetentionPolicy.RUNTIME)
	@interface Outer {
	}

	@Outer
	@Named("target")
	@Deprecated
	static class Target {
	}

	static Set<Class<?>> types(Set<Annotation> annotations) {
		return annotations.stream().map(Annotation::annotationType).collect(Collectors.toSet());
	}

	@Test
	void qualifiersOneLevelOrRecursive() {
		Annotation[] anns = Target.class.getAnnotations();
		// One level only: annotations carrying @Qualifier directly, so Deprecated is excluded and
		// Inner, found only on Outer, is not reached.
		assertEquals(Set.of(Outer.class, Named.class),
				types(AnnotationExtensions.getAnnotatedAnnotations(anns, Qualifier.class, false)));
		// The recursive search also returns Inner, found through Outer.
		assertEquals(Set.of(Outer.class, Inner.class, Named.class),
				types(AnnotationExtensions.getAnnotatedAnnotations(anns, Qualifier.class, true)));
		// getQualifiers gives the same result as the one-level search.
		assertEquals(Set.of(Outer.class, Named.class), types(AnnotationExtensions.getQualifiers(anns)));
	}
}
