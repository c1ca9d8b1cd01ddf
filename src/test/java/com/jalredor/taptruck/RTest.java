/*
 * Runs aapt on the built APK and checks that its manifest and resource table match the IDs in the
 * generated R class.
 */
package com.jalredor.taptruck;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import org.junit.Test;

public class RTest {
	static String dump(String what, String file) throws Exception {
		// The command is split on spaces, so neither argument may contain one; an empty file
		// argument leaves only a trailing empty token, which split drops.
		return new String(new ProcessBuilder(("aapt dump " + what + " target/app.apk " + file).split(" ")).start().getInputStream().readAllBytes());
	}

	@Test
	public void manifestNamesTheAppsResources() throws Exception {
		// Turns "label(0x01010001)=@0x7f0b0001" into "label 7f0b0001", the shape the %x checks
		// below expect.
		String tree = dump("xmltree", "AndroidManifest.xml").replaceAll("\\(0x\\w+\\)=@0x", " ");
		assertTrue(tree.contains(String.format("label %x", R.string.app_name)));
		assertTrue(tree.contains(String.format("icon %x", R.drawable.app_icon)));
		assertTrue(tree.contains(String.format("banner %x", R.drawable.app_banner)));
		assertTrue(tree.contains(String.format("theme %x", R.style.UnityThemeSelector)));
		assertTrue(dump("badging", "").contains("application-label:'Program'"));
	}

	@Test
	public void everyIdIsPackagedAtItsTypeAndName() throws Exception {
		String resources = dump("resources", "");
		// Each nested R class, such as string, must appear as " resource 0x7f…
		// package:string/name:".
		for (Class<?> type : R.class.getClasses())
			for (Field field : type.getFields())
				assertTrue(field.getName(), resources.contains(String.format(" resource 0x%x %s:%s/%s:", field.getInt(null), R.class.getPackageName(), type.getSimpleName(), field.getName())));
	}
}
