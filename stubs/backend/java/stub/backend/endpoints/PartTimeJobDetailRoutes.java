// Stand-in backend endpoints of the part-time job detail and what hangs off it (part of
// PartTimeEndpoints, sharing its per-member state): the job detail, the pre-apply check, applying,
// the waiting list, viewing a job's documents, today's other jobs, how to report; a booked job's
// attendance record; the Australia attendance sign-in/out and the check-out confirmation; the Singapore cleaning certificates; the
// face-verification check and selfie; UK, Perth and German certificates. Seeded
// from stubs/backend/data/parttime-job-detail.json; applications, waiting-list entries, signs, check-outs and
// certificates are kept per member and show in the later reads (job detail buttons, cancel detail,
// attendance list, certificate list).
package stub.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;

import stub.backend.StubBackend;

class PartTimeJobDetailRoutes {

    private static final String API = "/index.php/api/employee";
    /** The UK skill certificate kinds by the type their upload pages send (BritainUploadCertActivity, the driving licence 1). */
    private static final String[] UK_CERT_KINDS = {"", "driving_license", "cbt", "dbs", "allergen_management", "food_hygiene_level_2", "food_hygiene_level_3", "insurance_certificate", "papyon_intro_training"};

    /** Pre-apply check codes (the app's ApplyWaitingPopupManager). */
    static final int CHECK_PASSED = 0;
    static final int CHECK_NO_BANK = 1001;
    static final int CHECK_ID_EXPIRED = 1002;

    private final PartTimeEndpoints partTime;

    PartTimeJobDetailRoutes(PartTimeEndpoints partTime) {
        this.partTime = partTime;
    }

    void register(StubBackend b) {
        b.route("GET", API + "/job/detail", r -> {
            String jobId = r.params.getOrDefault("job_id", "");
            JsonObject job = job(b, jobId);
            if (job == null) return b.envelope(404, "The job does not exist", null);
            PartTimeEndpoints.State st = partTime.state(r);
            JsonObject out = job.deepCopy();
            JsonObject detail = new JsonObject();
            JsonObject schedule = st.applied.get(jobId);
            if (schedule != null) {
                JsonObject s = schedule.deepCopy();
                boolean cancelled = st.profile.has("cancel_" + jobId);
                s.addProperty("work_status", cancelled ? 4 : 1);
                detail.add("schedules", s);
                out.addProperty("work_status_describe", cancelled ? "Cancelled" : "Applied");
            }
            if (st.waiting.containsKey(jobId)) {
                out.addProperty("is_waiting", 1);
                out.addProperty("waiting_id", st.waiting.get(jobId));
                out.addProperty("waiting_count", job.get("waiting_count").getAsInt() + 1);
            }
            // whether the member's additional info is complete (Malaysia asks for it before showing a job)
            out.addProperty("enhance_info", ProfileEndpoints.additionalInfoComplete(b.member(r)));
            detail.add("job", out);
            return b.ok(detail);
        });

        // Before applying (type 1) or joining the waiting list (type 2): what the member must do first.
        b.route("GET", API + "/job/apply/alert", r -> {
            JsonObject job = job(b, r.params.getOrDefault("job_id", ""));
            if (job == null) return b.envelope(404, "The job does not exist", null);
            // the member's bank account is the one saved in the profile (ProfileEndpoints, the additional-info forms)
            JsonObject member = seed(b, "member").getAsJsonObject().deepCopy();
            JsonElement account = ProfileEndpoints.info(b.member(r)).get("info_bank_statement");
            if (account != null) member.add("bank_account", account);
            JsonObject check = new JsonObject();
            if (str(job, "job_date").compareTo(str(member, "id_expiry")) > 0) {
                check.addProperty("code", CHECK_ID_EXPIRED);
                check.addProperty("message", "Your ID expires before this job");
            } else if ("1".equals(str(job, "pay_to_bank")) && str(member, "bank_account").isEmpty()) {
                check.addProperty("code", CHECK_NO_BANK);
                check.addProperty("message", "This job pays to a bank account; add yours first");
            } else {
                check.addProperty("code", CHECK_PASSED);
                check.addProperty("message", "");
            }
            return b.ok(check);
        });

        b.route("POST", API + "/job/apply", r -> {
            String jobId = r.params.getOrDefault("job_id", "");
            JsonObject job = job(b, jobId);
            if (job == null) return b.envelope(404, "The job does not exist", null);
            PartTimeEndpoints.State st = partTime.state(r);
            if (job.get("is_full").getAsInt() == 1) return b.envelope(422, "This job is full. Join the waiting list instead.", null);
            if (booked(st, jobId)) return b.envelope(422, "You have already applied for this job", null);
            for (String other : st.applied.keySet()) {
                if (booked(st, other) && overlap(job(b, other), job)) {
                    return b.envelope(422, "You already have a job at this time: " + str(job(b, other), "job_title"), null);
                }
            }
            book(b, st, job);
            String message = "You have applied for " + str(job, "job_title") + " on " + str(job.getAsJsonObject("description"), "job_date");
            JsonObject accept = new JsonObject();
            accept.addProperty("code", 200);
            accept.addProperty("message", message);
            if (job.has("adhoc_job")) accept.add("adhoc_job", job.get("adhoc_job"));
            return b.envelope(200, message, accept);
        });

        b.route("POST", API + "/job/waiting/apply", r -> {
            String jobId = r.params.getOrDefault("job_id", "");
            JsonObject job = job(b, jobId);
            if (job == null) return b.envelope(404, "The job does not exist", null);
            PartTimeEndpoints.State st = partTime.state(r);
            if (job.get("is_full").getAsInt() == 0) return b.envelope(422, "This job still has places; apply for it directly", null);
            if (st.waiting.containsKey(jobId)) return b.envelope(422, "You are already on the waiting list", null);
            st.waiting.put(jobId, String.valueOf(partTime.nextId()));
            return b.envelope(200, "You joined the waiting list", null);
        });

        b.route("POST", API + "/waiting-list/cancel", r -> {
            String id = r.params.getOrDefault("id", "");
            PartTimeEndpoints.State st = partTime.state(r);
            for (Map.Entry<String, String> e : st.waiting.entrySet()) {
                if (e.getValue().equals(id)) {
                    st.waiting.remove(e.getKey());
                    return b.envelope(200, "You left the waiting list", null);
                }
            }
            return b.envelope(404, "You are not on this waiting list", null);
        });

        // After login (the main screen): the member's next booked job not answered yet ("will you come?", answered
        // through part-time/jobs/confirm), and a waiting-list job of the member's that has a free place again.
        b.route("GET", API + "/job/affirm/alert", r -> {
            JsonObject job = nextBooked(b, r, null, Long.MAX_VALUE);
            return job == null ? b.envelope(404, "No job to confirm", null) : b.ok(idTitle(job));
        });
        // A booked job (job_id, else the next one) that starts within "hour" hours (3 unless given).
        b.route("GET", API + "/part-time/job/verification", r -> {
            long hours = (long) parse(r.params.getOrDefault("hour", "3"));
            JsonObject job = nextBooked(b, r, r.params.get("job_id"), System.currentTimeMillis() / 1000 + hours * 3600);
            return job == null ? b.envelope(404, "No job starts within " + hours + " hours", null) : b.ok(idTitle(job));
        });
        b.route("GET", API + "/job/waiting/affirm/alert", r -> {
            JsonObject job = freedWaiting(b, r, null);
            return job == null ? b.envelope(404, "No place is free on your waiting list", null) : b.ok(idTitle(job));
        });
        b.route("GET", API + "/waiting/apply/detail", r -> {
            JsonObject job = freedWaiting(b, r, r.params.get("job_id"));
            if (job == null) return b.envelope(404, "No place is free on your waiting list", null);
            JsonObject d = job.getAsJsonObject("description");
            JsonObject out = idTitle(job);
            out.addProperty("job_image", str(d, "job_image"));
            out.addProperty("job_unit", str(d, "job_unit"));
            out.addProperty("job_hour_rate", str(d, "hourly_rate"));
            out.addProperty("salary", str(d, "estimated_salary"));
            out.addProperty("start_time", str(d, "job_start"));
            out.addProperty("end_time", str(d, "job_end"));
            return b.ok(out);
        });
        // The member's answer to the free place: is_join 1 books the job, 2 leaves the waiting list.
        b.route("POST", API + "/waiting/apply", r -> {
            String jobId = r.params.getOrDefault("job_id", "");
            PartTimeEndpoints.State st = partTime.state(r);
            if (!st.waiting.containsKey(jobId)) return b.envelope(404, "You are not on this waiting list", null);
            if (!"1".equals(r.params.get("is_join"))) {
                st.waiting.remove(jobId);
                return b.envelope(200, "You left the waiting list", null);
            }
            JsonObject job = freedWaiting(b, r, jobId);
            if (job == null) return b.envelope(422, "This job is full again", null);
            st.waiting.remove(jobId);
            book(b, st, job);
            return b.envelope(200, "You have applied for " + str(job, "job_title"), null);
        });

        // Britain: shifts a hotel put the member on (data: hotel_assignments), waiting for the member's answer.
        b.route("GET", API + "/schedule/hotel/to-be-confirmed", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : seed(b, "hotel_assignments").getAsJsonArray()) {
                if (b.memberId(r).equals(str(e, "member_id")) && "0".equals(str(e, "status"))) list.add(e);
            }
            return b.ok(list);
        });
        b.route("GET", API + "/schedule/hotel/confirmed/search", r -> {
            JsonObject assignment = assignment(b, r, r.params.get("job_id"));
            return assignment == null ? b.envelope(404, "No such shift", null) : b.ok(assignment);
        });
        // type 1 takes the shift (the job is booked), 2 declines it.
        b.route("POST", API + "/schedule/hotel/confirmed", r -> {
            JsonObject assignment = assignment(b, r, r.params.get("s_id"));
            if (assignment == null || !"0".equals(str(assignment, "status"))) return b.envelope(404, "No shift waits for your answer", null);
            boolean agree = "1".equals(r.params.get("type"));
            if (agree) {
                JsonObject job = job(b, str(assignment, "job_id"));
                if (job == null) return b.envelope(404, "The job does not exist", null);
                book(b, partTime.state(r), job);
            }
            assignment.addProperty("status", agree ? "1" : "2");
            return b.ok(new JsonObject());
        });

        // My activities: how many jobs are pending / on the waiting list, and the waiting list itself.
        b.route("GET", API + "/my/activity/count", r -> {
            PartTimeEndpoints.State st = partTime.state(r);
            int booked = 0;
            for (String jobId : st.applied.keySet()) booked += booked(st, jobId) ? 1 : 0;
            JsonObject counts = new JsonObject();
            counts.addProperty("pending_count", booked);
            counts.addProperty("schedules_count", booked);
            counts.addProperty("waiting_count", st.waiting.size());
            int mcPending = 0;
            for (Map.Entry<String, JsonElement> e : st.profile.entrySet()) mcPending += pendingMc(e) ? 1 : 0;
            counts.addProperty("mc_pending_count", String.valueOf(mcPending));
            return b.ok(counts);
        });
        // The salary-balance alert: the member's pay issue reports (WalletEndpoints, status "1") and MCs (status 0)
        // still being processed; no data when there are none.
        b.route("GET", API + "/report/issue/alert", r -> {
            int reports = 0;
            for (JsonElement report : MemberRecords.of(b, "wallet", b.memberId(r)).getAsJsonArray("reports")) {
                reports += "1".equals(str(report, "status")) ? 1 : 0;
            }
            int mcs = 0;
            for (Map.Entry<String, JsonElement> e : partTime.state(r).profile.entrySet()) {
                mcs += pendingMc(e) ? 1 : 0;
            }
            if (reports + mcs == 0) return b.ok(null);
            JsonObject counts = new JsonObject();
            counts.addProperty("pending_count", String.valueOf(reports));
            counts.addProperty("mc_pending_count", String.valueOf(mcs));
            return b.ok(counts);
        });
        b.route("GET", API + "/my/activity/list", r -> {
            JsonArray list = new JsonArray();
            if ("mc".equals(r.params.get("module"))) {
                for (Map.Entry<String, JsonElement> e : partTime.state(r).profile.entrySet()) {
                    // status 1: the MCs waiting for review (their status 1), 2: those reviewed (2 approved, 3 rejected).
                    if (e.getKey().startsWith("mc_") && pendingMc(e) == "1".equals(r.params.get("status"))) list.add(e.getValue());
                }
            }
            if ("scheduled".equals(r.params.get("module"))) {
                // My schedule: the jobs the member has booked and not cancelled (those whose title or employer has
                // the keyword), with the shift's clock in / out.
                String keyword = r.params.getOrDefault("keyword", "").toLowerCase(java.util.Locale.ROOT);
                String employers = "," + r.params.getOrDefault("employer_id", "") + ",";
                for (Map.Entry<String, JsonObject> e : partTime.state(r).applied.entrySet()) {
                    JsonObject job = job(b, e.getKey());
                    String text = (str(job, "job_title") + " " + str(job, "company_name")).toLowerCase(java.util.Locale.ROOT);
                    boolean employer = employers.equals(",,") || employers.contains("," + str(job, "employer_id") + ",");
                    if (booked(partTime.state(r), e.getKey()) && text.contains(keyword) && employer) list.add(scheduleRow(b, job, e.getValue()));
                }
            }
            if ("waiting".equals(r.params.get("module"))) {
                for (String jobId : partTime.state(r).waiting.keySet()) {
                    JsonObject row = listItem(job(b, jobId));
                    row.addProperty("waiting_state", 1);
                    row.addProperty("waiting_state_name", "Waiting");
                    list.add(row);
                }
            }
            return b.ok(page(list, r.params.get("cur_page"), r.params.get("page_size")));
        });

        // The schedule and history filters' employers (the request names no member): those of the jobs, once each.
        b.route("GET", API + "/employer/list", r -> {
            Map<String, JsonObject> employers = new java.util.TreeMap<>();
            for (Map.Entry<String, JsonElement> e : seed(b, "jobs").getAsJsonObject().entrySet()) {
                JsonObject employer = new JsonObject();
                employer.addProperty("e_admin_id", str(e.getValue(), "employer_id"));
                employer.addProperty("e_company_name", str(e.getValue(), "company_name"));
                employer.addProperty("e_industry_name", str(e.getValue().getAsJsonObject().get("description"), "job_industry_name"));
                employer.addProperty("e_company_logo", "");
                employers.putIfAbsent(str(e.getValue(), "employer_id"), employer);
            }
            return b.ok(b.gson().toJsonTree(employers.values()));
        });

        // Video training: the categories, a category's videos (paged; category "0" is the app's "All" tab), one video
        // with the others of its category.
        b.route("GET", API + "/train/category", r -> b.ok(seed(b, "train_categories")));
        b.route("GET", API + "/train/video", r -> {
            JsonArray videos = new JsonArray();
            String category = r.params.getOrDefault("category_id", "");
            for (JsonElement v : seed(b, "train_videos").getAsJsonArray()) {
                if ("0".equals(category) || str(v, "category_id").equals(category)) videos.add(v);
            }
            return b.ok(page(videos, r.params.get("cur_page"), r.params.get("page_size")));
        });
        b.route("GET", API + "/train/video/detail", r -> {
            JsonObject video = null;
            for (JsonElement v : seed(b, "train_videos").getAsJsonArray()) {
                if (str(v, "id").equals(r.params.getOrDefault("id", ""))) video = v.getAsJsonObject();
            }
            if (video == null) return b.envelope(404, "The video does not exist", null);
            JsonArray same = new JsonArray();
            for (JsonElement v : seed(b, "train_videos").getAsJsonArray()) {
                if (str(v, "category_id").equals(str(video, "category_id"))) same.add(v);
            }
            JsonObject detail = new JsonObject();
            detail.add("video", video);
            detail.add("list", page(same, r.params.get("cur_page"), r.params.get("page_size")).get("list"));
            return b.ok(detail);
        });

        // The member's turn-up rate: of the jobs booked (the record plus this member's), the share not cancelled
        // and not missed, and the employers' average ratings.
        b.route("GET", API + "/member/turn-up-rate", r -> {
            JsonObject record = seed(b, "turn_up").getAsJsonObject();
            PartTimeEndpoints.State st = partTime.state(r);
            int cancelled = record.get("cancelled").getAsInt(), booked = record.get("booked").getAsInt() + st.applied.size();
            for (String jobId : st.applied.keySet()) cancelled += st.profile.has("cancel_" + jobId) ? 1 : 0;
            int noShow = record.get("no_show").getAsInt();
            JsonObject rate = new JsonObject();
            rate.addProperty("turnUpRate", booked == 0 ? 100 : Math.round(100f * (booked - cancelled - noShow) / booked));
            rate.addProperty("cancelRate", String.valueOf(booked == 0 ? 0 : Math.round(100f * cancelled / booked)));
            rate.addProperty("noShowRate", String.valueOf(booked == 0 ? 0 : Math.round(100f * noShow / booked)));
            JsonObject out = new JsonObject();
            out.add("turnUpRate", rate);
            out.add("review", record.get("review"));
            return b.ok(out);
        });

        // UK documents: how the member travels, the Challenge 25 pledge, skill certificates and the share code.
        b.route("GET", API + "/vehicle", r -> b.ok(seed(b, "vehicles")));
        b.route("POST", API + "/vehicle/update", r -> {
            String chosen = r.params.getOrDefault("vehicle", "");
            if (chosen.isEmpty()) return b.envelope(422, "Please choose how you travel to work", null);
            for (String vehicle : chosen.split(",")) {
                if (!seed(b, "vehicles").getAsJsonArray().contains(new com.google.gson.JsonPrimitive(vehicle.trim()))) {
                    return b.envelope(422, "Unknown mode of transport: " + vehicle.trim(), null);
                }
            }
            partTime.state(r).profile.addProperty("vehicle", chosen);
            // the profile's info lists them, as the Me pages and this page's pre-selection read them
            JsonArray modes = new JsonArray();
            for (String vehicle : chosen.split(",")) modes.add(vehicle.trim());
            ProfileEndpoints.info(b.member(r)).add("info_vehicle", modes);
            return b.ok(new JsonObject());
        });
        b.route("POST", API + "/challenge", r -> {
            partTime.state(r).profile.addProperty("challenge_25", true);
            ProfileEndpoints.info(b.member(r)).addProperty("challenge_25", "1");
            return b.ok(new JsonObject());
        });
        b.route("POST", API + "/skill/certificate", r -> {
            Map<String, String> form = PartTimeEndpoints.form(r);
            if (form.getOrDefault("type", "").isEmpty()) return b.envelope(422, "The certificate type is required", null);
            if (!form.containsKey("certificate[0]") && form.getOrDefault("application_date", "").isEmpty()) return b.envelope(422, "Please add a photo of the certificate", null);
            JsonObject cert = new JsonObject();
            cert.addProperty("type", form.get("type"));
            cert.addProperty("status", "1");
            cert.addProperty("date", form.getOrDefault("date", ""));
            cert.addProperty("application_date", form.getOrDefault("application_date", ""));
            JsonArray url = new JsonArray();
            for (int i = 0; form.containsKey("certificate[" + i + "]"); i++) {
                String kept = b.keepUpload(r, "certificate[" + i + "]", "skill");
                url.add(kept != null ? kept : form.get("certificate[" + i + "]"));
            }
            cert.add("url", url);
            partTime.state(r).profile.add("skill_certificate_" + form.get("type"), cert);
            // the profile's skill_certificates carry it under its UK kind, as the UK pages read it after a profile load
            if (form.get("type").matches("[1-8]")) {
                JsonObject kept = b.member(r).has("skill_certificates") ? b.member(r).getAsJsonObject("skill_certificates") : new JsonObject();
                kept.add(UK_CERT_KINDS[Integer.parseInt(form.get("type"))], cert);
                b.member(r).add("skill_certificates", kept);
            }
            return b.envelope(200, "Submitted for review", cert);
        });
        b.route("POST", API + "/certificate/share-code", r -> {
            Map<String, String> form = PartTimeEndpoints.form(r);
            if (!form.getOrDefault("number", "").replaceAll("\\s", "").matches("[A-Za-z0-9]{9}")) return b.envelope(422, "A share code has 9 letters and digits", null);
            partTime.state(r).profile.add("share_code", b.gson().toJsonTree(form));
            return b.envelope(200, "Submitted for review", new JsonObject());
        });
        // the Unique Taxpayer Reference, pending review, is the profile's utr (the Me page and the UTR page read it)
        b.route("POST", API + "/utr", r -> {
            String number = PartTimeEndpoints.form(r).getOrDefault("number", "").replaceAll("\\s", "");
            if (!number.matches("\\d{10}")) return b.envelope(422, "A UTR has 10 digits", null);
            JsonObject utr = new JsonObject();
            utr.addProperty("status", "1");
            utr.addProperty("number", number);
            b.member(r).add("utr", utr);
            return b.envelope(200, "Submitted for review", utr);
        });

        // MC for a no-show: the member's missed jobs of a day, and uploading a medical certificate for one.
        b.route("GET", API + "/job/medical/job", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement job : noShowJobs(b)) {
                if (str(job, "date").equals(r.params.getOrDefault("date", ""))) list.add(job);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return b.ok(data);
        });
        b.route("POST", API + "/job/medical/upload", r -> {
            Map<String, String> form = PartTimeEndpoints.form(r);
            JsonObject missed = null;
            for (JsonElement job : noShowJobs(b)) {
                if (str(job, "job_id").equals(form.getOrDefault("job_id", ""))) missed = job.getAsJsonObject();
            }
            if (missed == null) return b.envelope(404, "You did not miss this job", null);
            String photo = b.keepUpload(r, "image[0]", "mc");
            if (photo == null) return b.envelope(422, "Please add a photo of the medical certificate", null);
            // the MC row of the member's lists: the missed job's fields, the photo kept, pending (status 1)
            JsonObject mc = missed.deepCopy();
            mc.addProperty("status", 1);
            JsonArray image = new JsonArray();
            image.add(photo);
            mc.add("image", image);
            mc.addProperty("job_date", str(missed, "date"));
            mc.addProperty("remark", form.getOrDefault("remark", ""));
            mc.addProperty("reject_reason", "");
            partTime.state(r).profile.add("mc_" + str(missed, "job_id"), mc);
            return b.envelope(200, "Submitted for review", null);
        });
        b.route("GET", API + "/waiver/appeal/agreement", r -> b.ok(new JsonObject()));

        // Face verification selfie and the work avatar: the photo is kept and its address returned.
        b.route("POST", API + "/profile/face-verify", r -> photo(b, r, "face_image", "face"));
        b.route("POST", API + "/upload/work/avatar", r -> photo(b, r, "avatar", "avatar"));
        // Whether the member must take the selfie first (code 1): a member with a booked job and no photo kept yet.
        b.route("GET", API + "/upload/avatar/inspect", r -> {
            PartTimeEndpoints.State st = partTime.state(r);
            boolean bookedJob = false;
            for (String jobId : st.applied.keySet()) bookedJob |= booked(st, jobId);
            boolean needed = bookedJob && !st.profile.has("avatar_url") && !st.profile.has("face_url");
            JsonObject check = new JsonObject();
            check.addProperty("code", needed ? 1 : 0);
            check.addProperty("string", needed ? "Please take a photo of your face before your job" : "");
            check.addProperty("avatar", "");
            return b.ok(check);
        });

        // Germany: one certificate of a type (health certificate, work permit, registration), pending review.
        b.route("POST", API + "/certificate", r -> {
            Map<String, String> form = PartTimeEndpoints.form(r);
            if (form.getOrDefault("type", "").isEmpty()) return b.envelope(422, "The certificate type is required", null);
            if (!form.containsKey("certificate[0]")) return b.envelope(422, "Please add a photo of the certificate", null);
            JsonObject cert = new JsonObject();
            cert.addProperty("type", form.get("type"));
            cert.addProperty("status", "1");
            cert.addProperty("expire_at", form.getOrDefault("expire_at", ""));
            JsonArray url = new JsonArray();
            for (int i = 0; form.containsKey("certificate[" + i + "]"); i++) {
                String kept = b.keepUpload(r, "certificate[" + i + "]", "certificate");
                url.add(kept != null ? kept : form.get("certificate[" + i + "]"));
            }
            cert.add("certificate", url);
            cert.add("url", url);
            partTime.state(r).profile.add("certificate_" + form.get("type"), cert);
            return b.envelope(200, "Submitted for review", cert);
        });
        // Germany: driving licence (front and back) and student certificate (with its expiry unless not a student).
        b.route("POST", API + "/certificate/drivers", r -> {
            Map<String, String> form = PartTimeEndpoints.form(r);
            if (!form.containsKey("certificate[0]") || !form.containsKey("certificate[1]")) {
                return b.envelope(422, "Please add the front and the back of the licence", null);
            }
            JsonObject licence = new JsonObject();
            licence.addProperty("type", form.getOrDefault("type", ""));
            licence.addProperty("status", "1");
            JsonArray sides = new JsonArray();
            for (String side : new String[]{"certificate[0]", "certificate[1]"}) {
                String kept = b.keepUpload(r, side, "licence");
                sides.add(kept != null ? kept : form.get(side));
            }
            licence.add("certificate", sides);
            licence.add("url", sides);
            partTime.state(r).profile.add("drivers_licence", licence);
            return b.envelope(200, "Submitted for review", licence);
        });
        b.route("POST", API + "/certificate/student", r -> {
            Map<String, String> form = PartTimeEndpoints.form(r);
            boolean student = !"0".equals(form.get("is_student"));
            if (student && (!form.containsKey("certificate[0]") || form.getOrDefault("expire_at", "").isEmpty())) {
                return b.envelope(422, "Please add the certificate and its expiry date", null);
            }
            // the record the profile reads (certificates.student_certificate): pending review, its expiry and its files;
            // a member who is no student has none
            partTime.state(r).profile.addProperty("is_student", student ? "1" : "0");
            if (!student) {
                partTime.state(r).profile.remove("student_certificate");
                return b.envelope(200, "Submitted for review", null);
            }
            JsonObject cert = new JsonObject();
            cert.addProperty("status", "1");
            cert.addProperty("expire_at", form.get("expire_at"));
            JsonArray files = new JsonArray();
            for (int i = 0; form.containsKey("certificate[" + i + "]"); i++) {
                String kept = b.keepUpload(r, "certificate[" + i + "]", "certificate");
                files.add(kept != null ? kept : form.get("certificate[" + i + "]"));
            }
            cert.add("certificate", files);
            partTime.state(r).profile.add("student_certificate", cert);
            return b.envelope(200, "Submitted for review", cert);
        });

        // Consents: a Korean job contract, a guardian's consent for a minor, the COVID-19 declaration (signed).
        b.route("POST", API + "/agree/employer/contract/store", r -> {
            String jobId = PartTimeEndpoints.form(r).getOrDefault("job_id", "");
            if (jobId.isEmpty()) return b.envelope(422, "The job is required", null);
            partTime.state(r).profile.addProperty("contract_" + jobId, "agreed");
            return b.envelope(200, "Success", new JsonObject());
        });
        b.route("POST", API + "/guardian/agreement/store", r -> {
            Map<String, String> form = PartTimeEndpoints.form(r);
            for (String field : new String[]{"school", "grade", "class", "full_name", "guardian", "guardian_phone"}) {
                if (form.getOrDefault(field, "").isEmpty()) return b.envelope(422, "Please fill in the " + field.replace('_', ' '), null);
            }
            if (!form.containsKey("signature")) return b.envelope(422, "The guardian must sign", null);
            partTime.state(r).profile.add("guardian_agreement", b.gson().toJsonTree(form));
            return b.envelope(200, "Success", new JsonObject());
        });
        b.route("POST", API + "/ncov/save", r -> {
            if (!PartTimeEndpoints.form(r).containsKey("sign")) return b.envelope(422, "Please sign the declaration", null);
            partTime.state(r).profile.addProperty("ncov_declared", true);
            return b.envelope(200, "Success", new JsonObject());
        });

        // Viewing a job's video (1), image (2) or document (3) is recorded.
        b.route("POST", API + "/job/view/document", r -> {
            String jobId = r.params.getOrDefault("job_id", "");
            if (job(b, jobId) == null) return b.envelope(404, "The job does not exist", null);
            partTime.state(r).profile.addProperty("viewed_" + jobId + "_" + r.params.getOrDefault("type", ""), true);
            return b.ok(new JsonObject());
        });

        // Today's other open jobs: the same day as the given job, not full, not booked yet.
        b.route("GET", API + "/part-time/job/recommend", r -> {
            String jobId = r.params.getOrDefault("job_id", "");
            JsonObject given = job(b, jobId);
            JsonArray list = new JsonArray();
            if (given != null) {
                for (Map.Entry<String, JsonElement> e : seed(b, "jobs").getAsJsonObject().entrySet()) {
                    JsonObject job = e.getValue().getAsJsonObject();
                    if (!e.getKey().equals(jobId) && str(job, "job_date").equals(str(given, "job_date"))
                            && job.get("is_full").getAsInt() == 0 && !booked(partTime.state(r), e.getKey())) {
                        list.add(listItem(job));
                    }
                }
            }
            return b.ok(list);
        });

        b.route("GET", API + "/employer/how/to/report", r -> {
            JsonObject job = job(b, r.params.getOrDefault("job_id", ""));
            if (job == null) return b.envelope(404, "The job does not exist", null);
            JsonElement how = seed(b, "how_to_report").getAsJsonObject().get(str(job, "employer_id"));
            return b.ok(how == null ? new JsonArray() : how);
        });

        // A booked job's attendance record: signed in / out at work (the shift's clock in / out at MalaysiaHongKongThailandEndpoints, with
        // the face photo sent) and at the security post (the job's QR code scanned at PartTimeEndpoints).
        b.route("GET", API + "/my/attendance/record", r -> {
            String jobId = r.params.getOrDefault("job_id", "");
            PartTimeEndpoints.State st = partTime.state(r);
            if (!booked(st, jobId)) return b.envelope(404, "You have not booked this job", null);
            JsonElement shift = b.store().get("malaysia-hongkong-thailand").getAsJsonObject().getAsJsonObject("schedules").get(str(st.applied.get(jobId), "s_id"));
            JsonObject clock = shift == null ? new JsonObject() : shift.getAsJsonObject();
            JsonObject work = new JsonObject();
            work.add("in", sign(str(clock, "clock_in_at"), str(clock, "clock_in")));
            work.add("out", sign(str(clock, "clock_out_at"), str(clock, "clock_out")));
            JsonObject security = new JsonObject();
            security.add("in", sign(str(st.profile, "sign_time_" + jobId), ""));
            security.add("out", sign(str(st.profile, "sign_out_time_" + jobId), ""));
            JsonObject record = new JsonObject();
            record.add("security", security);
            record.add("work", work);
            return b.ok(record);
        });

        // Australia attendance: the shifts to sign in/out of, and signing at the job's place.
        b.route("GET", API + "/attendance/index", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : seed(b, "attendance").getAsJsonArray()) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                JsonObject signs = partTime.state(r).attendance.get(str(row, "s_id"));
                // the time the shift's check in / out button shows
                row.addProperty("checkin_time", signs == null ? "" : clock(str(signs, "checkin_time")));
                row.addProperty("checkout_time", signs == null ? "" : clock(str(signs, "checkout_time")));
                list.add(row);
            }
            return b.ok(page(list, r.params.get("cur_page"), r.params.get("page_size")));
        });
        b.route("POST", API + "/attendance/sign-in", r -> {
            JsonObject shift = shift(b, r.params.getOrDefault("s_id", ""));
            if (shift == null) return b.envelope(404, "This shift does not exist", null);
            double meters = distance(parse(r.params.get("latitude")), parse(r.params.get("longitude")),
                    parse(str(shift, "job_latitude")), parse(str(shift, "job_longitude")));
            if (meters > parse(str(shift, "check_in_range"))) {
                return b.envelope(422, "You are " + Math.round(meters) + " m from the job; come within " + str(shift, "check_in_range") + " m", null);
            }
            JsonObject signs = partTime.state(r).attendance.computeIfAbsent(str(shift, "s_id"), k -> new JsonObject());
            String now = String.valueOf(System.currentTimeMillis() / 1000);
            if ("2".equals(r.params.get("type"))) {
                if (!signs.has("checkin_time")) return b.envelope(422, "Please clock in first", null);
                signs.addProperty("checkout_time", now);
            } else {
                if (signs.has("checkin_time")) return b.envelope(422, "You have already clocked in", null);
                signs.addProperty("checkin_time", now);
            }
            signs.addProperty("sign_address", r.params.getOrDefault("sign_address", ""));
            return b.ok(new JsonObject());
        });

        // Checking out of a shift: the hours to be paid (start/end in seconds, break in minutes).
        b.route("GET", API + "/attendance/check-out", r -> {
            JsonObject shift = shift(b, r.params.getOrDefault("s_id", ""));
            if (shift == null) return b.envelope(404, "This shift does not exist", null);
            JsonObject signs = partTime.state(r).attendance.getOrDefault(str(shift, "s_id"), new JsonObject());
            JsonObject out = new JsonObject();
            out.addProperty("job_title", str(shift, "job_title"));
            out.addProperty("job_start_date", str(shift, "job_start_date"));
            out.addProperty("job_end_date", str(shift, "job_end_date"));
            out.addProperty("start_time", signs.has("start_time") ? str(signs, "start_time") : str(shift, "job_start_date"));
            out.addProperty("end_time", signs.has("end_time") ? str(signs, "end_time") : str(shift, "job_end_date"));
            out.addProperty("checkin_time", str(signs, "checkin_time"));
            out.addProperty("checkout_time", str(signs, "checkout_time"));
            out.addProperty("break_time", signs.has("break_time") ? str(signs, "break_time") : "0");
            out.addProperty("job_salary", salary(shift, str(out, "start_time"), str(out, "end_time"), str(out, "break_time")));
            return b.ok(out);
        });
        b.route("GET", API + "/attendance/check-out/salary", r -> {
            JsonObject shift = shift(b, r.params.getOrDefault("s_id", ""));
            if (shift == null) return b.envelope(404, "This shift does not exist", null);
            String refused = hoursRefused(r.params);
            if (refused != null) return b.envelope(422, refused, null);
            JsonObject out = new JsonObject();
            out.addProperty("job_salary", salary(shift, r.params.get("start_time"), r.params.get("end_time"), r.params.get("break_time")));
            return b.ok(out);
        });
        b.route("POST", API + "/attendance/check-out", r -> {
            JsonObject shift = shift(b, r.params.getOrDefault("s_id", ""));
            if (shift == null) return b.envelope(404, "This shift does not exist", null);
            String refused = hoursRefused(r.params);
            if (refused != null) return b.envelope(422, refused, null);
            JsonObject signs = partTime.state(r).attendance.computeIfAbsent(str(shift, "s_id"), k -> new JsonObject());
            signs.addProperty("start_time", r.params.get("start_time"));
            signs.addProperty("end_time", r.params.get("end_time"));
            signs.addProperty("break_time", r.params.getOrDefault("break_time", "0"));
            signs.addProperty("sent_to_client", true);
            return b.ok(new JsonObject());
        });

        // Singapore cleaning certificates (WSQ): the list of one kind, one certificate, uploading it.
        b.route("GET", API + "/cert/cleaning/list", r -> {
            JsonElement kind = seed(b, "cleaning_certs").getAsJsonObject().get(r.params.getOrDefault("type", ""));
            if (kind == null) return b.envelope(404, "Unknown certificate kind", null);
            JsonArray list = new JsonArray();
            for (JsonElement e : kind.getAsJsonArray()) {
                JsonObject cert = e.getAsJsonObject().deepCopy();
                JsonElement mine = certs(b, r).get(str(cert, "type"));
                cert.addProperty("status", mine == null ? "" : str(mine, "status"));
                list.add(cert);
            }
            return b.ok(list);
        });
        b.route("GET", API + "/cert/detail", r -> {
            JsonElement mine = certs(b, r).get(r.params.getOrDefault("type", ""));
            if (mine != null) return b.ok(mine);
            JsonObject none = new JsonObject();
            none.addProperty("status", "");
            none.addProperty("reject_reason", "");
            none.add("resources", new JsonArray());
            return b.ok(none);
        });
        b.route("POST", "/api/employee/cert/update", r -> updateCert(b, r));
    }

    /**
     * The single-certificate form of /api/employee/cert/update (type + resources[0], the Singapore
     * certificate pages): the certificate is kept pending review for the member. The batch form
     * (certs[i][...]) of the same path is AppShellMemberEndpoints'.
     */
    static StubBackend.Answer updateCert(StubBackend b, StubBackend.Request r) {
        Map<String, String> form = PartTimeEndpoints.form(r);
        String type = form.getOrDefault("type", "");
        String resource = form.getOrDefault("resources[0]", "");
        if (type.isEmpty()) return b.envelope(422, "The certificate type is required", null);
        if (resource.isEmpty()) return b.envelope(422, "Please upload the certificate", null);
        JsonObject cert = new JsonObject();
        cert.addProperty("status", "1");
        cert.addProperty("reject_reason", "");
        JsonArray resources = new JsonArray();
        String kept = b.keepUpload(r, "resources[0]", "cert");
        resources.add(kept != null ? kept : resource);
        cert.add("resources", resources);
        certs(b, r).add(type, cert);
        return b.envelope(200, "Submitted for review", cert);
    }

    /** The member's single certificates (type -> detail), in the store record "parttime-certificates" by StubBackend.memberKey. */
    private static synchronized JsonObject certs(StubBackend b, StubBackend.Request r) {
        JsonElement all = b.store().get("parttime-certificates");
        if (!all.isJsonObject()) {
            all = new JsonObject();
            b.store().put("parttime-certificates", all);
        }
        String member = b.memberKey(r);
        JsonObject mine = all.getAsJsonObject().getAsJsonObject(member);
        if (mine == null) {
            mine = new JsonObject();
            all.getAsJsonObject().add(member, mine);
        }
        return mine;
    }

    /** A photo posted under field: kept for the member, its address the answer's data. */
    private StubBackend.Answer photo(StubBackend b, StubBackend.Request r, String field, String kind) {
        String url = b.keepUpload(r, field, kind);
        if (url == null) return b.envelope(422, "Please take a photo", null);
        partTime.state(r).profile.addProperty(kind + "_url", url);
        // the work avatar is the profile's (the Me pages and the additional-info forms show it)
        if ("avatar".equals(kind)) for (String name : new String[]{"jobs_avatar", "member_adhoc_job_avatar"}) b.member(r).addProperty(name, url);
        return b.envelope(200, "Success", url);
    }

    /** A job booked through job/apply: what cancelling it costs (its VIP deduction). */
    static JsonElement cancelDetail(StubBackend b, String jobId) {
        JsonObject job = job(b, jobId);
        JsonObject out = new JsonObject();
        out.addProperty("work_status", "1");
        if (job != null && job.get("is_vip").getAsBoolean()) {
            JsonObject deduction = new JsonObject();
            deduction.addProperty("vip", "1");
            deduction.addProperty("amount", str(job, "vip_cancel_deduction").replaceAll("[^0-9.]", ""));
            deduction.addProperty("credit", "0");
            deduction.addProperty("cancel_hour", "48");
            out.add("deduction", deduction);
        } else {
            out.add("deduction", JsonNull.INSTANCE);
        }
        out.addProperty("cancel_reason", "");
        out.addProperty("cancel_image", "");
        return out;
    }

    /**
     * Books the job for the member: a schedule (its s_id) kept with the member's records, one place of the job taken.
     * A job whose goods are counted at clock in / out (yycircle_check 1) gets its shift in record "malaysia-hongkong-thailand", where
     * MalaysiaHongKongThailandEndpoints' clock in / out keeps the counts and the times.
     */
    private void book(StubBackend b, PartTimeEndpoints.State st, JsonObject job) {
        String jobId = str(job, "job_id");
        JsonObject schedule = new JsonObject();
        schedule.addProperty("s_id", partTime.nextId());
        schedule.addProperty("job_id", job.get("job_id").getAsInt());
        schedule.addProperty("is_assigned", 0);
        schedule.addProperty("cancel_status", 0);
        schedule.addProperty("checkin_time", "0");
        schedule.addProperty("checkout_time", "0");
        st.applied.put(jobId, schedule);
        st.profile.remove("cancel_" + jobId);
        places(job, 1);
        if ("1".equals(str(job, "yycircle_check"))) {
            JsonObject shift = new JsonObject();
            shift.addProperty("job_id", jobId);
            shift.add("goods", job.get("goods").deepCopy());
            shift.add("checked", new JsonArray());
            b.store().get("malaysia-hongkong-thailand").getAsJsonObject().getAsJsonObject("schedules").add(str(schedule, "s_id"), shift);
        }
    }

    /** Takes (1) or frees (-1) a place of the job: job_apply_count against job_need_people_count gives is_full. */
    static void places(JsonObject job, int taken) {
        int applied = Math.max(0, (int) parse(str(job, "job_apply_count")) + taken);
        job.addProperty("job_apply_count", String.valueOf(applied));
        job.addProperty("is_full", applied >= (int) parse(str(job, "job_need_people_count")) ? 1 : 0);
    }

    /** The member's booked job (the one of jobId when given) that has not ended, starts before "until" and is not answered yet. */
    private JsonObject nextBooked(StubBackend b, StubBackend.Request r, String jobId, long until) {
        PartTimeEndpoints.State st = partTime.state(r);
        long now = System.currentTimeMillis() / 1000;
        JsonObject next = null;
        for (String id : st.applied.keySet()) {
            JsonObject job = job(b, id);
            long start = (long) parse(str(job.getAsJsonObject("description"), "job_start"));
            long end = (long) parse(str(job.getAsJsonObject("description"), "job_end"));
            if (!booked(st, id) || (jobId != null && !jobId.equals(id)) || end < now || start > until || answered(b, r, id)) continue;
            if (next == null || start < parse(str(next.getAsJsonObject("description"), "job_start"))) next = job;
        }
        return next;
    }

    /** Whether the member answered "will you come" for the job (AppShellEndpoints keeps the answers in record "appshell"). */
    private static boolean answered(StubBackend b, StubBackend.Request r, String jobId) {
        for (JsonElement e : b.store().get("appshell").getAsJsonObject().getAsJsonArray("job_confirms")) {
            if (jobId.equals(str(e, "job_id")) && b.memberId(r).equals(str(e, "member_id"))) return true;
        }
        return false;
    }

    /** A job of the member's waiting list (the one of jobId when given) that has a free place. */
    private JsonObject freedWaiting(StubBackend b, StubBackend.Request r, String jobId) {
        for (String id : partTime.state(r).waiting.keySet()) {
            JsonObject job = job(b, id);
            if ((jobId == null || jobId.equals(id)) && job.get("is_full").getAsInt() == 0) return job;
        }
        return null;
    }

    private static JsonObject assignment(StubBackend b, StubBackend.Request r, String sId) {
        for (JsonElement e : seed(b, "hotel_assignments").getAsJsonArray()) {
            if (str(e, "s_id").equals(sId) && b.memberId(r).equals(str(e, "member_id"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject idTitle(JsonObject job) {
        JsonObject out = new JsonObject();
        out.addProperty("job_id", str(job, "job_id"));
        out.addProperty("job_title", str(job, "job_title"));
        return out;
    }

    /** A row of the member's schedule: the job, its shift (s_id) and, for a job counted at clock in / out, the times. */
    private static JsonObject scheduleRow(StubBackend b, JsonObject job, JsonObject schedule) {
        JsonObject d = job.getAsJsonObject("description");
        JsonObject row = listItem(job);
        String when = str(d, "job_date");
        int open = when.indexOf('(');
        row.addProperty("s_id", str(schedule, "s_id"));
        row.addProperty("employer_name", str(job, "company_name"));
        row.addProperty("industry_name", str(d, "job_industry_name"));
        row.addProperty("address", str(d, "job_location"));
        row.addProperty("direction_url", "");
        row.addProperty("date", open < 0 ? when : when.substring(0, open).trim());
        row.addProperty("time", open < 0 ? "" : when.substring(open + 1, when.length() - 1));
        row.addProperty("salary", str(d, "estimated_salary"));
        row.addProperty("vip", job.get("is_vip").getAsBoolean() ? "1" : "0");
        row.addProperty("work_status", "1");
        row.addProperty("explain", "Applied");
        row.addProperty("yycircle_check", str(job, "yycircle_check"));
        JsonElement shift = b.store().get("malaysia-hongkong-thailand").getAsJsonObject().getAsJsonObject("schedules").get(str(schedule, "s_id"));
        row.addProperty("checkin_time", shift == null ? "" : str(shift, "clock_in_time"));
        row.addProperty("checkout_time", shift == null ? "" : str(shift, "clock_out_time"));
        return row;
    }

    private static boolean booked(PartTimeEndpoints.State st, String jobId) {
        return st.applied.containsKey(jobId) && !st.profile.has("cancel_" + jobId);
    }

    private static boolean overlap(JsonObject a, JsonObject b) {
        JsonObject da = a.getAsJsonObject("description"), db = b.getAsJsonObject("description");
        return parse(str(da, "job_start")) < parse(str(db, "job_end")) && parse(str(db, "job_start")) < parse(str(da, "job_end"));
    }

    private static String hoursRefused(Map<String, String> params) {
        long start = (long) parse(params.get("start_time"));
        long end = (long) parse(params.get("end_time"));
        if (start <= 0 || end <= 0) return "Please choose the start and end time";
        if (end <= start) return "The end time must be after the start time";
        if ((end - start) / 60 <= (long) parse(params.get("break_time"))) return "The break is longer than the shift";
        return null;
    }

    /** Hourly rate x (end - start - break), two decimals. */
    private static String salary(JsonObject shift, String start, String end, String breakMinutes) {
        double minutes = (parse(end) - parse(start)) / 60 - parse(breakMinutes);
        return String.format(java.util.Locale.ENGLISH, "%.2f", Math.max(0, minutes) / 60 * parse(str(shift, "hourly_rate")));
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject listItem(JsonObject job) {
        JsonObject d = job.getAsJsonObject("description");
        JsonObject item = new JsonObject();
        item.add("job_id", job.get("job_id"));
        item.addProperty("job_title", str(job, "job_title"));
        item.addProperty("job_employer_company_name", str(job, "company_name"));
        item.addProperty("job_image", str(d, "job_image"));
        item.addProperty("job_industry_name", str(d, "job_industry_name"));
        item.addProperty("job_address", str(d, "job_location"));
        item.addProperty("job_start_date", (long) parse(str(d, "job_start")));
        item.addProperty("job_end_date", (long) parse(str(d, "job_end")));
        item.addProperty("job_hour_rate", str(d, "hourly_rate"));
        item.addProperty("job_unit", str(d, "job_unit"));
        item.addProperty("estimated_salary", str(d, "estimated_salary"));
        return item;
    }

    /** The page cur_page/page_size (1-based) of rows as {count, list}. */
    private static JsonObject page(JsonArray rows, String curPage, String pageSize) {
        int page = Math.max(1, (int) parse(curPage)), size = Math.max(1, (int) parse(pageSize == null ? "10" : pageSize));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) list.add(rows.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("count", rows.size());
        out.add("list", list);
        return out;
    }

    private static JsonObject shift(StubBackend b, String sId) {
        for (JsonElement e : seed(b, "attendance").getAsJsonArray()) {
            if (str(e, "s_id").equals(sId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** One sign of an attendance record: when, and the picture taken ("" when none). */
    private static JsonObject sign(String time, String picture) {
        JsonObject sign = new JsonObject();
        sign.addProperty("time", time);
        sign.addProperty("signature", picture);
        return sign;
    }

    /** Whether a record of the member's part-time profile is an MC waiting for review. */
    private static boolean pendingMc(Map.Entry<String, JsonElement> record) {
        return record.getKey().startsWith("mc_") && record.getValue().getAsJsonObject().get("status").getAsInt() == 1;
    }

    /** The member's missed jobs, each on the day ("yyyy-MM-dd") its "days_ago" days before today. */
    private static JsonArray noShowJobs(StubBackend b) {
        JsonArray jobs = new JsonArray();
        for (JsonElement e : seed(b, "no_show_jobs").getAsJsonArray()) {
            JsonObject job = e.getAsJsonObject().deepCopy();
            java.util.Calendar day = java.util.Calendar.getInstance();
            day.add(java.util.Calendar.DAY_OF_MONTH, -job.remove("days_ago").getAsInt());
            job.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(day.getTime()));
            jobs.add(job);
        }
        return jobs;
    }

    static JsonObject job(StubBackend b, String jobId) {
        JsonElement job = seed(b, "jobs").getAsJsonObject().get(jobId);
        return job == null ? null : job.getAsJsonObject();
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /** A time kept in seconds as the clock shows it ("HH:mm"); "" when none. */
    private static String clock(String seconds) {
        if (seconds.isEmpty()) return "";
        return new java.text.SimpleDateFormat("HH:mm", java.util.Locale.ENGLISH).format(new java.util.Date((long) parse(seconds) * 1000));
    }

    private static String str(JsonElement o, String name) {
        JsonElement e = o.getAsJsonObject().get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonElement seed(StubBackend b, String name) {
        JsonElement all = b.store().get("parttime-job-detail");
        JsonElement e = all != null && all.isJsonObject() ? all.getAsJsonObject().get(name) : null;
        return e == null ? JsonNull.INSTANCE : e;
    }
}
