// Stand-in for the app's servers, used by the tests and the start: DEPS records (damage,
// excess, shortage, barcode issues), their photos, handle-deps, excess decisions, audit summary.
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves DEPS requests by reading and changing the shared in-memory StubServer.data. report checks
 * each posted row and appends a record through add. dto flattens a record together with its
 * pallet's location fields. handle raises SHORTAGE records for boxes that were not scanned; when
 * it runs for a whole open task it can also create a BOX_MOVEMENT task through boxMovement, at
 * most one per task, and it submits unloading tasks. Photos are kept only as a text note of
 * document type and byte count, and excess decisions only as a log line. The audit summary is
 * worked out from the current scans of BOX_AUDIT tasks and is empty for any other task type.
 */
class Deps {
    static Data data() { return StubServer.data; }

    static void routes() {
        int B = StubServer.BEARER;
        StubServer.route("POST", "/deps", B, Deps::report);
        StubServer.route("POST", "/deps/image/upload", B, Deps::image);
        StubServer.route("POST", "/deps/(\\d+)/handle-deps", B, Deps::handle);
        StubServer.route("POST", "/deps/excess/(\\d+)/user-action", B, Deps::excessDecision);
        StubServer.route("GET", "/tasks/(\\d+)/getDepsSummaryForAuditTask", B, r -> auditSummary(data().taskOrFail(r.pl(1))));
    }

    static Map<String, Object> dto(Data.Deps d) {
        Data.Pallet p = data().pallet(d.palletId);
        Map<String, Object> m = data().locDto(p == null ? null : p.loc, p == null ? null : p.cellType);
        m.putAll(StubServer.o("id", d.id, "taskId", d.taskId, "depsType", d.depsType, "depsStatus", d.depsStatus,
                "initialDEPSType", d.initialDEPSType, "isLiquidHandlingApplicable", d.liquid, "isHazardousMaterialApplicable", d.hazardous,
                "newBarcode", d.newBarcode, "barcode", d.barcode, "cnote", d.cnote, "isScanned", d.palletId != null,
                "palletId", d.palletId, "palletBarcode", p == null ? null : p.barcode, "palletType", p == null ? "PALLET" : p.assetType,
                "assetStatus", p == null ? null : p.status, "currentLocationCode", data().locationCode));
        if ("UNCONNECTED".equals(d.depsType))
            m.put("unconnectedBoxDetail", StubServer.o("depsId", d.id, "cnote", d.cnote, "client", data().cn(d.cnote).clientName,
                    "destination", data().cn(d.cnote).nextLocationName));
        return m;
    }

    static List<Object> records(long taskId) {
        List<Object> list = new ArrayList<>();
        for (Data.Deps d : data().deps) if (d.taskId == taskId) list.add(dto(d));
        return list;
    }

    static Data.Deps openRecord(long taskId, String barcode, String type) {
        for (Data.Deps d : data().deps)
            if (d.taskId == taskId && barcode.equalsIgnoreCase(d.barcode) && !"ACTION_TAKEN".equals(d.depsStatus)
                    && (type == null || type.equals(d.initialDEPSType))) return d;
        return null;
    }

    static Data.Deps add(long taskId, String barcode, String type, String cnote) {
        Data.Deps d = new Data.Deps();
        d.id = data().nextDeps++;
        d.taskId = taskId;
        d.barcode = barcode;
        d.depsType = type;
        d.initialDEPSType = type;
        d.cnote = cnote;
        data().deps.add(d);
        return d;
    }

    static Object report(StubServer.Req r) {
        List<Object> out = new ArrayList<>();
        for (JsonObject e : StubServer.arr(r.json())) {
            Data.Task t = data().taskOrFail(StubServer.l(e, "taskId"));
            String bc = StubServer.s(e, "barcode"), type = StubServer.s(e, "depsType"), cnote = StubServer.s(e, "cnote");
            if (bc == null || bc.isBlank()) throw StubServer.fail("Scan the box barcode");
            if (type == null) throw StubServer.fail("Choose the DEPS type");
            bc = bc.trim();
            Data.Box box = data().box(bc);
            Data.Deps d;
            if ("EXCESS".equals(type) && cnote != null) {          // barcode issue: a new label for a box of this CN
                if (box != null) throw StubServer.fail("Barcode " + bc + " already belongs to " + box.cnote);
                if (data().cn(cnote) == null) throw StubServer.fail("Consignment " + cnote + " not found");
                d = add(t.id, bc, "UNCONNECTED", data().cn(cnote).cnote);
                d.initialDEPSType = "EXCESS";
                d.newBarcode = bc;
                d.palletId = StubServer.l(e, "palletId");
            } else {
                if (box == null && !"EXCESS".equals(type)) throw StubServer.fail("Box " + bc + " not found");
                if (openRecord(t.id, bc, type) != null) throw StubServer.fail(type + " already reported for " + bc);
                d = add(t.id, box == null ? bc : box.barcode, type, box == null ? null : box.cnote);
                if (box == null) d.newBarcode = bc;             // an unconnected box enters under its own barcode
                d.liquid = StubServer.b(e, "isLiquidHandlingApplicable");
                d.hazardous = StubServer.b(e, "isHazardousMaterialApplicable");
            }
            out.add(dto(d));
        }
        return out;
    }

    static Object image(StubServer.Req r) {
        Long id = r.qLong("depsId");
        Data.Deps d = id == null ? null : data().depsRecord(id);
        if (d == null) throw StubServer.fail("DEPS record " + id + " not found");
        d.images.add((r.q("documentType") == null ? "DEPS_REPORTED" : r.q("documentType")) + " " + r.body.length + " bytes");
        return "deps/" + d.id + "/images/" + d.images.size() + ".jpg";
    }

    /** Raises SHORTAGE records for unscanned boxes (of one manifest, or of the whole task). */
    static Object handle(StubServer.Req r) {
        Data.Task t = data().taskOrFail(r.pl(1));
        Long mid = r.qLong("manifestId");
        List<Data.Box> boxes = new ArrayList<>();
        if (mid != null) {
            for (Data.Box b : Tasks.manifestBoxes(Tasks.manifest(t, mid)))
                if (!Tasks.LOADING_TYPES.contains(t.type) || data().cn(b.cnote).planned) boxes.add(b);
        } else boxes.addAll(Tasks.expected(t).values());
        for (Data.Box b : boxes)
            if (!t.scans.containsKey(b.barcode.toUpperCase()) && openRecord(t.id, b.barcode, null) == null) add(t.id, b.barcode, "SHORTAGE", b.cnote);
        if (mid == null && Tasks.open(t)) {
            boxMovement(t, r.user);
            if (Tasks.UNLOADING_TYPES.contains(t.type)) Tasks.submitFor(t, r.user);
        }
        return Tasks.details(t);
    }

    /** Boxes found where they do not belong go to a new BOX_MOVEMENT task of the caller. */
    static void boxMovement(Data.Task t, Data.User user) {
        if (t.boxMovementTaskId != null) return;
        List<String> extra = new ArrayList<>();
        for (Data.Scan s : t.scans.values()) if (Set.of("MISPLACED", "EXCESS").contains(s.scanType)) extra.add(s.barcode);
        for (Data.Deps d : data().deps)
            if (d.taskId == t.id && "EXCESS".equals(d.depsType) && data().box(d.barcode) != null && !extra.contains(data().box(d.barcode).barcode))
                extra.add(data().box(d.barcode).barcode);
        if (extra.isEmpty()) return;
        Data.Task bm = Tasks.newTask("BOX_MOVEMENT", "Box movement after task " + t.id, user);
        Data.Manifest mf = new Data.Manifest();
        mf.id = bm.id * 10;
        mf.name = "Boxes to move";
        mf.boxes = extra;
        for (String bc : extra) if (!mf.cnotes.contains(data().box(bc).cnote)) mf.cnotes.add(data().box(bc).cnote);
        bm.manifests.add(mf);
        t.boxMovementTaskId = bm.id;
    }

    static Object excessDecision(StubServer.Req r) {
        Data.Task t = data().taskOrFail(r.pl(1));
        String action = r.q("userAction"), bc = r.q("boxBarcode");
        if (!"YES".equals(action) && !"NO".equals(action)) throw StubServer.fail("Answer YES or NO");
        if (bc == null || bc.isBlank()) throw StubServer.fail("Scan the box barcode");
        data().excessDecisions.add(t.id + " " + bc + " " + action + " by " + r.user.email);
        return true;
    }

    /** Stock-audit discrepancies by kind: SHORTAGE (not scanned), EXCESS and MISPLACED (found here). */
    static Map<String, List<Object>> auditSummary(Data.Task t) {
        Map<String, Map<String, Integer>> counts = new LinkedHashMap<>();
        if ("BOX_AUDIT".equals(t.type)) {
            for (Data.Box b : Tasks.auditBoxes(t))
                if (!t.scans.containsKey(b.barcode.toUpperCase())) counts.computeIfAbsent("SHORTAGE", k -> new LinkedHashMap<>()).merge(b.cnote, 1, Integer::sum);
            for (Data.Scan s : t.scans.values())
                if (!"EXPECTED".equals(s.scanType)) counts.computeIfAbsent(s.scanType, k -> new LinkedHashMap<>()).merge(s.cnote, 1, Integer::sum);
        }
        Map<String, List<Object>> out = new LinkedHashMap<>();
        counts.forEach((kind, byCn) -> {
            List<Object> rows = new ArrayList<>();
            byCn.forEach((cnote, n) -> rows.add(StubServer.o("entityType", t.audit.type, "entityName", String.valueOf(rows.size() + 1),
                    "cnote", cnote, "numOfBoxes", String.valueOf(n))));
            out.put(kind, rows);
        });
        return out;
    }
}
