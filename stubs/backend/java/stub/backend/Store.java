// Stand-in backend's record store: named JSON records kept in memory, each seeded on first use
// from stubs/backend/data/<name>.json (or empty when there is no such file).
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class Store {

    /** Where the seed files are; the build runs from the project root. */
    private static final Path DATA_DIR = Paths.get(System.getProperty("yyjobs.backend.data", "stubs/backend/data"));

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
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }
}
