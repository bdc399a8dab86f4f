// Stand-in backend's record store: named JSON records kept in memory, each seeded on first use
// from stubs/backend/data/<name>.json (or empty when there is no such file). The seeds' upcoming part-time jobs, and
// the seeded dates that the stand-in compares with today or with those jobs (the member's ID expiry, the pop-up
// advertisement's and the promotions' end dates), move forward by whole weeks as the days pass (see UPCOMING), so
// that they stay ahead of today.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {

    /** Where the seed files are; the build runs from the project root. */
    private static final Path DATA_DIR = Paths.get(System.getProperty("yyjobs.backend.data", "stubs/backend/data"));

    /** The first upcoming day of the seeds (a Sunday, the day of parttime's booked job). */
    private static final LocalDate SEEDS_DAY = LocalDate.of(2026, 12, 20);
    /**
     * The parts of the seed files that hold upcoming jobs, or dates compared with today or with those jobs: their
     * dates from SEEDS_DAY on move with the days. parttime-job-detail's member: the ID expiry that job/apply/alert compares
     * with a job's day (the jobs before it pass, job 505 after it does not); appshell's ads: the campaigns'
     * end_date that advertise/index compares with today; promotions: the end_date that makes a bought promotion
     * "expired" (PromotionsEndpoints.shownStatus), with its "Valid until" text.
     */
    private static final Map<String, String[]> UPCOMING = Map.of(
            "parttime-job-detail", new String[]{"jobs", "hotel_assignments", "attendance", "member"},
            "appshell", new String[]{"jobs", "ads"},
            "parttime", new String[]{"booked_jobs"},
            "promotions", new String[]{"promotions"});
    private static final Pattern ISO_DAY = Pattern.compile("^(\\d{4}-\\d{2}-\\d{2})");
    private static final Pattern TEXT_DAY = Pattern.compile("\\d{1,2} (Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec) \\d{4}");
    private static final DateTimeFormatter TEXT_FORMAT = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

    private final Map<String, JsonElement> records = new HashMap<>();

    /** The record under name, seeded from its data file the first time. */
    public synchronized JsonElement get(String name) {
        JsonElement record = records.get(name);
        if (record == null) {
            record = seed(name);
            records.put(name, record);
        }
        return record;
    }

    /** Replaces the record under name. */
    public synchronized void put(String name, JsonElement record) {
        records.put(name, record);
    }

    private static JsonElement seed(String name) {
        Path file = DATA_DIR.resolve(name + ".json");
        if (!Files.isRegularFile(file)) {
            return JsonNull.INSTANCE;
        }
        JsonElement record;
        try {
            record = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
        long days = movedDays();
        for (String part : days > 0 ? UPCOMING.getOrDefault(name, new String[0]) : new String[0]) {
            if (record.getAsJsonObject().has(part)) {
                record.getAsJsonObject().add(part, moved(record.getAsJsonObject().get(part), days));
            }
        }
        return record;
    }

    /** The days, whole weeks, that take SEEDS_DAY to today or to the next day after today on its weekday (0 until then). */
    private static long movedDays() {
        long passed = ChronoUnit.DAYS.between(SEEDS_DAY, LocalDate.now());
        return passed <= 0 ? 0 : (passed + 6) / 7 * 7;
    }

    /** e with each date from SEEDS_DAY on (epoch seconds, "yyyy-MM-dd..." or "dd MMM yyyy") days later. */
    private static JsonElement moved(JsonElement e, long days) {
        if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) {
                e.getAsJsonArray().set(i, moved(e.getAsJsonArray().get(i), days));
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                field.setValue(moved(field.getValue(), days));
            }
        } else if (e.isJsonPrimitive()) {
            String text = e.getAsString();
            if (text.matches("\\d{10}") && Long.parseLong(text) >= SEEDS_DAY.atStartOfDay(ZoneOffset.ofHours(14)).toEpochSecond()) {
                long stamp = Long.parseLong(text) + days * 86400;
                return e.getAsJsonPrimitive().isNumber() ? new JsonPrimitive(stamp) : new JsonPrimitive(String.valueOf(stamp));
            }
            Matcher iso = ISO_DAY.matcher(text);
            if (iso.find() && !LocalDate.parse(iso.group(1)).isBefore(SEEDS_DAY)) {
                return new JsonPrimitive(LocalDate.parse(iso.group(1)).plusDays(days) + text.substring(10));
            }
            Matcher day = TEXT_DAY.matcher(text);
            if (day.find()) {
                LocalDate date = LocalDate.parse(day.group(), DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH));
                if (!date.isBefore(SEEDS_DAY)) {
                    return new JsonPrimitive(text.substring(0, day.start()) + date.plusDays(days).format(TEXT_FORMAT) + text.substring(day.end()));
                }
            }
        }
        return e;
    }
}
