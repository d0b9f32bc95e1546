/*
 * Keeps one boolean client option and stores it in a plain text options file as a line of the form
 * prominentDpsMeter:value. loadFrom reads the value back from the first matching line, and
 * appendTo adds the current value as a new line at the end of the file.
 */
package garbevan.prominentbase.client;

import garbevan.prominentbase.ProminentBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_7172;

/**
 * Client-side options that aren't part of vanilla. The setting is persisted
 * in options.txt as a "prominentDpsMeter:" line.
 */
@Environment(EnvType.CLIENT)
public class ProminentClientOptions {

	public static final class_7172<Boolean> DPS_METER =
			class_7172.method_42402("prominent.options.dps_meter", true);

	private static final String DPS_METER_KEY = "prominentDpsMeter";

	public static void loadFrom(File optionsFile) {
		// With no file, nothing is read, so the option keeps its default of true.
		if (!optionsFile.exists()) return;

		try (Stream<String> lines = Files.lines(optionsFile.toPath(), StandardCharsets.UTF_8)) {
			// The match is case-sensitive, so "prominentDpsMeter: True" trims to "True" and gives
			// false.
			lines
				.filter(line -> line.startsWith(DPS_METER_KEY + ":"))
				.findFirst()
				.ifPresent(line -> DPS_METER.method_41748(
					"true".equals(line.substring(DPS_METER_KEY.length() + 1).trim())
				));
		} catch (Exception e) {
			// On any read error, the option keeps whatever value it had before.
			ProminentBase.LOGGER.warn("Failed to read Prominent options from {}", optionsFile, e);
		}
	}

	public static void appendTo(File optionsFile) {
		try {
			// CREATE makes the file if it is absent, and APPEND leaves every existing line
			// untouched.
			Files.writeString(
				optionsFile.toPath(),
				DPS_METER_KEY + ":" + DPS_METER.method_41753() + System.lineSeparator(),
				StandardCharsets.UTF_8,
				StandardOpenOption.CREATE,
				StandardOpenOption.APPEND
			);
		} catch (Exception e) {
			ProminentBase.LOGGER.warn("Failed to save Prominent options to {}", optionsFile, e);
		}
	}
}
