// Stand-in backend: each member's own part of a record (YY Pay, e-wallet, points and rewards). A record's seed
// (stubs/backend/data/<name>.json) holds what all members share at its top, the seeded members' own records under
// "members" (by member id) and, under "new_member", what a member with no seeded record starts with.
package stub.backend.endpoints;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stub.backend.StubBackend;

public final class MemberRecords {

    private MemberRecords() {
    }

    /** The own records in record name of the member with that id (made from "new_member" the first time). */
    public static JsonObject of(StubBackend backend, String name, String memberId) {
        JsonObject record = backend.store().get(name).getAsJsonObject();
        synchronized (record) {
            JsonObject members = all(backend, name);
            if (!members.has(memberId)) {
                JsonElement fresh = record.get("new_member");
                members.add(memberId, fresh != null && fresh.isJsonObject() ? fresh.deepCopy() : new JsonObject());
            }
            return members.getAsJsonObject(memberId);
        }
    }

    /** The own records in record name of the member of the request being answered. */
    public static JsonObject mine(StubBackend backend, String name) {
        return of(backend, name, backend.me().get("member_id").getAsString());
    }

    /** Every member's own records in record name, by member id. */
    public static JsonObject all(StubBackend backend, String name) {
        JsonObject record = backend.store().get(name).getAsJsonObject();
        synchronized (record) {
            if (!record.has("members")) record.add("members", new JsonObject());
            return record.getAsJsonObject("members");
        }
    }
}
