// Stand-in for the app's servers, used by the tests and the start: tasks (list, start, details,
// scan sync, manifests, submit, stock-audit management, pre-inspection, task photos).
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class Tasks {
    static final Set<String> LOADING_TYPES = Set.of("LOADING", "RTO_FORWARD");
    static final Set<String> UNLOADING_TYPES = Set.of("UNLOADING", "RETURN_SCAN", "UNLOADING_IN_LOADING", "RTO_REVERSE", "BOX_MOVEMENT");

    static Data data() { return StubServer.data; }

    static void routes() {
        int B = StubServer.BEARER;
        StubServer.route("GET", "/tasks", B, Tasks::list);
        StubServer.route("GET", "/tasks/actionable-task", B, Tasks::actionable);
        StubServer.route("POST", "/tasks", B, Tasks::create);
        StubServer.route("POST", "/tasks/multiple", B, Tasks::createMultiple);
        StubServer.route("POST", "/tasks/unavailable", B, Tasks::unavailable);
        StubServer.route("POST", "/tasks/vehicle-pre-inspection", B, Tasks::preInspection);
        StubServer.route("POST", "/tasks/image/upload", B, Tasks::imageUpload);
        StubServer.route("GET", "/tasks/(\\d+)", B, r -> details(data().taskOrFail(r.pl(1))));
        StubServer.route("PUT", "/tasks/(\\d+)/start", B, Tasks::start);
        StubServer.route("PUT", "/tasks/(\\d+)/accept-or-reject", B, Tasks::acceptOrReject);
        StubServer.route("GET", "/tasks/(\\d+)/summary", B, Tasks::summary);
        StubServer.route("POST", "/tasks/(\\d+)/submit", B, Tasks::submit);
        StubServer.route("POST", "/tasks/(\\d+)/cancel", B, Tasks::cancel);
        StubServer.route("GET", "/tasks/(\\d+)/manifests/(\\d+)/close/validate", B, Tasks::validateManifest);
        StubServer.route("POST", "/tasks/(\\d+)/manifests/(\\d+)/close", B, Tasks::closeManifest);
        StubServer.route("PUT", "/tasks/(\\d+)/sync/v2", B, Tasks::sync);
        StubServer.route("GET", "/tasks/(\\d+)/log-show-barcodes/(.+)", B, r -> { data().taskOrFail(r.pl(1)); return true; });
        StubServer.route("GET", "/tasks/(\\d+)/box-barcode-details", B, Tasks::boxDetails);
        StubServer.route("POST", "/tasks/(\\d+)/re-audit", B, Tasks::reAudit);
        StubServer.route("POST", "/tasks/(\\d+)/approve-audit-task", B, Tasks::approve);
    }

    // ---------------------------------------------------------------- task shapes
    static boolean open(Data.Task t) { return !t.cancelled && !"CLOSED".equals(t.status); }

    static Map<String, Object> taskDto(Data.Task t) {
        List<Object> users = new ArrayList<>();
        for (Data.TaskUser u : t.users) users.add(StubServer.o("userEmail", u.email, "status", u.status, "userType", u.userType));
        List<Map<String, String>> meta = t.metadata;
        if (meta.isEmpty() && t.audit != null) {
            meta = new ArrayList<>();
            for (long id : t.audit.ids) meta.add(Map.of("entityType", t.audit.type, "entityId", data().locName(new Data.Loc(t.audit.type, id))));
        }
        return StubServer.o("id", t.id, "taskType", t.type, "assignedAt", t.assignedAt, "scheduledEndTime", t.scheduledEndTime,
                "locationCode", t.locationCode, "metadataList", meta, "displayName", t.displayName, "status", t.status,
                "userList", users, "pa", data().userDto(t.pa), "oaScanner", data().userDto(t.oaScanner));
    }

    static String displayStatus(Data.Task t) {
        if ("CLOSED".equals(t.status)) return t.displayStatus == null ? "COMPLETED" : t.displayStatus;
        if (t.users.isEmpty()) return "CREATED";
        for (Data.TaskUser u : t.users) if ("IN_PROGRESS".equals(u.status)) return "IN_PROGRESS";
        return "ASSIGNED";
    }

    static Map<String, Object> actionableDto(Data.Task t) {
        Map<String, Object> m = taskDto(t);
        m.put("displayStatus", displayStatus(t));
        if (t.audit != null && !t.audit.ids.isEmpty()) {
            Data.Loc first = new Data.Loc(t.audit.type, t.audit.ids.get(0));
            m.put("zoneName", data().zoneOf(first).name);
            Set<String> lanes = new java.util.LinkedHashSet<>();
            for (long id : t.audit.ids) lanes.add(data().laneOf(new Data.Loc(t.audit.type, id)).name);
            m.put("laneName", String.join(", ", lanes));
        }
        return m;
    }

    /** Boxes a task expects, in manifest / consignment order. */
    static List<Data.Box> manifestBoxes(Data.Manifest mf) {
        List<Data.Box> list = new ArrayList<>();
        for (String cnote : mf.cnotes)
            for (String b : data().cn(cnote).boxes)
                if (mf.boxes == null || mf.boxes.stream().anyMatch(b::equalsIgnoreCase)) list.add(data().box(b));
        return list;
    }

    /** Cells (and cell-less lanes) a stock audit covers. */
    static Set<Long> auditCells(Data.Task t) {
        Set<Long> ids = new HashSet<>();
        if (t.audit == null) return ids;
        for (long id : t.audit.ids) {
            if (t.audit.type.equals("CELL")) ids.add(id);
            else {
                Data.Lane l = data().laneById.get(id);
                ids.add(l.id);
                for (Data.Cell c : l.cellList) ids.add(c.id);
            }
        }
        return ids;
    }

    /** Boxes located (on a pallet) inside the audit's cells or lanes. */
    static List<Data.Box> auditBoxes(Data.Task t) {
        Set<Long> cells = auditCells(t);
        List<Data.Box> list = new ArrayList<>();
        for (Data.Box b : data().boxes.values()) {
            Data.Pallet p = data().pallet(b.palletId);
            if (p != null && p.loc != null && !p.loc.type().equals("ZONE") && cells.contains(p.loc.id())) list.add(b);
        }
        list.sort((a, b) -> a.barcode.compareTo(b.barcode));
        return list;
    }

    /** Every box the task expects (upper-case barcode -> box). */
    static Map<String, Data.Box> expected(Data.Task t) {
        Map<String, Data.Box> m = new LinkedHashMap<>();
        if ("BOX_AUDIT".equals(t.type)) for (Data.Box b : auditBoxes(t)) m.put(b.barcode.toUpperCase(), b);
        else if ("LOCATION_TAGGING".equals(t.type)) {
            for (long id : ltPallets(t)) for (Data.Box b : data().boxesOn(id)) m.put(b.barcode.toUpperCase(), b);
        } else for (Data.Manifest mf : t.manifests) for (Data.Box b : manifestBoxes(mf)) m.put(b.barcode.toUpperCase(), b);
        return m;
    }

    static Set<Long> ltPallets(Data.Task t) {
        Set<Long> ids = new java.util.TreeSet<>(t.palletIds);
        ids.addAll(t.tagged);
        return ids;
    }

    static Map<String, Object> cnDto(Data.Task t, String cnote, List<Map<String, Object>> barcodes) {
        Data.Consignment c = data().cn(cnote);
        if (c == null) c = new Data.Consignment();
        int scanned = 0;
        boolean allClosed = true;
        for (Map<String, Object> b : barcodes) {
            if (Boolean.TRUE.equals(b.get("isScanned"))) scanned++;
            if (b.get("palletId") != null && !"CLOSED".equals(b.get("assetStatus"))) allClosed = false;
        }
        int unconnected = 0;
        for (Data.Deps d : data().deps)
            if (d.taskId == t.id && "UNCONNECTED".equals(d.depsType) && "OPEN".equals(d.depsStatus) && cnote != null && cnote.equals(d.cnote)) unconnected++;
        long base = data().loadedAt;
        return StubServer.o("cnote", cnote, "nextLocation", c.nextLocation, "nextLocationName", c.nextLocationName,
                "totalBoxes", barcodes.size(), "totalBoxesScanned", scanned, "barcodeList", barcodes, "clientCode", c.clientCode,
                "arrived", c.arrived, "qcDone", c.qcDone, "complete", c.complete, "planned", c.planned, "cpbCategory", c.cpbCategory,
                "appointmentStatus", c.appointmentStatus, "isCurrentlyActive", false, "deliveryBlockedByDamage", c.deliveryBlockedByDamage,
                "allPalletsClosed", allClosed, "weight", c.weight, "volume", c.volume, "numberOfUnconnectedBarcodes", unconnected,
                "promisedDeliveryDateTime", base + c.promisedInHours * 3_600_000L, "dispatchCutOff", base + c.dispatchCutOffInHours * 3_600_000L,
                "isLiquidHandlingApplicable", c.liquid, "isHazardousMaterialApplicable", c.hazardous);
    }

    /** Groups box rows by consignment, keeping first-seen order. */
    static List<Object> cnList(Data.Task t, List<Map<String, Object>> rows) {
        Map<String, List<Map<String, Object>>> by = new LinkedHashMap<>();
        for (Map<String, Object> row : rows) by.computeIfAbsent((String) row.get("cnote"), k -> new ArrayList<>()).add(row);
        List<Object> cns = new ArrayList<>();
        by.forEach((cnote, list) -> cns.add(cnDto(t, cnote, list)));
        return cns;
    }

    static Map<String, Object> manifestDto(long id, String name, String status, boolean imageUploaded, List<Object> cns, List<Object> assets) {
        int total = 0, scanned = 0;
        for (Object c : cns) {
            Map<?, ?> m = (Map<?, ?>) c;
            total += (Integer) m.get("totalBoxes");
            scanned += (Integer) m.get("totalBoxesScanned");
        }
        return StubServer.o("id", id, "manifestName", name, "status", status, "totalBoxes", total, "totalBoxesScanned", scanned,
                "consignmentsList", cns, "assetDetails", assets, "imageUploaded", imageUploaded);
    }

    static String assetKey(long manifestId, String barcode) { return manifestId + "|" + barcode.toUpperCase(); }

    /** AssetScanDTO list of a manifest: expected vehicle assets plus everything scanned there. */
    static List<Object> assetDetails(Data.Task t, Data.Manifest mf) {
        Map<String, List<Map<String, Object>>> byType = new LinkedHashMap<>();
        Set<String> seen = new HashSet<>();
        for (String bc : mf.expectedAssets) {
            Data.VehicleAsset va = data().vehicleAsset(bc);
            Data.AssetScan as = t.assetScans.get(assetKey(mf.id, bc));
            seen.add(bc.toUpperCase());
            byType.computeIfAbsent(va.assetType, k -> new ArrayList<>()).add(StubServer.o("barcode", va.barcode,
                    "isScanned", as != null && as.scanned, "assetId", va.id, "assetStatus", as == null ? "LOADED" : as.status, "manifestId", mf.id));
        }
        for (Data.AssetScan as : t.assetScans.values())
            if (as.manifestId == mf.id && !seen.contains(as.barcode.toUpperCase()))
                byType.computeIfAbsent(as.assetType, k -> new ArrayList<>()).add(StubServer.o("barcode", as.barcode,
                        "isScanned", as.scanned, "assetId", as.assetId, "assetStatus", as.status, "manifestId", mf.id));
        List<Object> list = new ArrayList<>();
        byType.forEach((type, rows) -> list.add(StubServer.o("assetType", type, "manifestId", mf.id, "taskId", t.id,
                "totalAssetScanned", (int) rows.stream().filter(x -> (Boolean) x.get("isScanned")).count(),
                "totalAssetCount", rows.size(), "scannedBarCodes", rows)));
        return list;
    }

    static List<Object> manifests(Data.Task t) {
        List<Object> out = new ArrayList<>();
        if ("BOX_AUDIT".equals(t.type)) {
            List<Map<String, Object>> rows = new ArrayList<>();
            Set<String> in = new HashSet<>();
            for (Data.Box b : auditBoxes(t)) {
                Data.Scan s = t.scans.get(b.barcode.toUpperCase());
                in.add(b.barcode.toUpperCase());
                rows.add(data().boxDto(b, s, s != null));
            }
            for (Data.Scan s : t.scans.values())
                if (!in.contains(s.barcode.toUpperCase()) && data().box(s.barcode) != null) rows.add(data().boxDto(data().box(s.barcode), s, true));
            List<String> names = new ArrayList<>();
            for (long id : t.audit.ids) names.add(data().locName(new Data.Loc(t.audit.type, id)));
            out.add(manifestDto(t.id * 10, String.join(", ", names), "CREATED", false, cnList(t, rows), new ArrayList<>()));
        } else if ("LOCATION_TAGGING".equals(t.type)) {
            Map<String, List<Map<String, Object>>> byArea = new TreeMap<>();
            Map<String, Long> areaIds = new LinkedHashMap<>();
            for (long pid : ltPallets(t)) {
                Data.Pallet p = data().pallet(pid);
                boolean tagged = t.tagged.contains(pid);
                String area = "Not placed";
                long areaId = 0;
                if (p.loc != null) {
                    Data.Lane lane = data().laneOf(p.loc);
                    area = lane != null ? lane.name : data().zoneOf(p.loc).name;
                    areaId = lane != null ? lane.id : data().zoneOf(p.loc).id;
                }
                areaIds.put(area, areaId);
                List<Map<String, Object>> rows = byArea.computeIfAbsent(area, k -> new ArrayList<>());
                List<Data.Box> boxes = data().boxesOn(pid);
                if (boxes.isEmpty()) {
                    Map<String, Object> row = data().locDto(p.loc, p.cellType);
                    row.putAll(StubServer.o("barcode", p.barcode, "isScanned", tagged, "palletId", p.id, "palletBarcode", p.barcode,
                            "palletType", p.assetType, "assetStatus", p.status, "currentLocationCode", data().locationCode));
                    rows.add(row);
                }
                for (Data.Box b : boxes) rows.add(data().boxDto(b, null, tagged));
            }
            byArea.forEach((area, rows) -> out.add(manifestDto(areaIds.get(area), area, "CREATED", false, cnList(t, rows), new ArrayList<>())));
        } else {
            for (Data.Manifest mf : t.manifests) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Data.Box b : manifestBoxes(mf)) {
                    Data.Scan s = t.scans.get(b.barcode.toUpperCase());
                    Map<String, Object> row = data().boxDto(b, s, s != null);
                    row.put("manifestId", mf.id);
                    rows.add(row);
                }
                List<Object> cns = new ArrayList<>();
                for (String cnote : mf.cnotes) {   // keep the manifest's consignment order, empty ones too
                    List<Map<String, Object>> mine = new ArrayList<>();
                    for (Map<String, Object> row : rows) if (data().cn(cnote).cnote.equals(row.get("cnote"))) mine.add(row);
                    cns.add(cnDto(t, data().cn(cnote).cnote, mine));
                }
                out.add(manifestDto(mf.id, mf.name, mf.status, mf.imageUploaded, cns, assetDetails(t, mf)));
            }
        }
        return out;
    }

    static Map<String, Object> details(Data.Task t) {
        Map<String, Object> m = taskDto(t);
        List<Object> manifests = manifests(t);
        int total = 0, scanned = 0, cns = 0, cnsDone = 0;
        double weightDone = 0, volumeDone = 0;
        for (Object mo : manifests)
            for (Object co : (List<?>) ((Map<?, ?>) mo).get("consignmentsList")) {
                Map<?, ?> c = (Map<?, ?>) co;
                int tb = (Integer) c.get("totalBoxes"), ts = (Integer) c.get("totalBoxesScanned");
                total += tb;
                scanned += ts;
                cns++;
                if (tb == ts) {
                    cnsDone++;
                    if (c.get("weight") != null) weightDone += (Double) c.get("weight");
                    if (c.get("volume") != null) volumeDone += (Double) c.get("volume");
                }
            }
        Data.Task uil = t.uilTaskId == null ? null : data().task(t.uilTaskId);
        Data.Task bm = t.boxMovementTaskId == null ? null : data().task(t.boxMovementTaskId);
        Map<String, Object> inspection = null;
        if (t.preInspection != null) {
            inspection = new LinkedHashMap<>(t.preInspection);
            inspection.put("taskId", t.id);
        }
        m.putAll(StubServer.o("manifests", manifests, "cnDepsRecords", Deps.records(t.id), "totalBoxes", total,
                "totalBoxesScanned", scanned, "replacedBarcodes", new ArrayList<>(), "isVehiclePreInspectionNeeded", t.trip(),
                "vehiclePreInspection", inspection, "isDeliveryBlockedByDamageOrPilferage", false, "imageUploaded", t.imageUploaded,
                "activeUilTaskId", uil != null && open(uil) ? uil.id : null,
                "currentCompleteCnWeightCapacity", weightDone, "currentCompleteCnVolumeCapacity", volumeDone,
                "totalConsignmentsLoaded", cnsDone, "totalConsignments", cns,
                "activeBoxMovementTaskId", bm != null && open(bm) ? bm.id : null));
        m.putAll(t.capacity);
        return m;
    }

    // ---------------------------------------------------------------- list / lifecycle
    static Object list(StubServer.Req r) {
        List<Object> list = new ArrayList<>();
        for (Data.Task t : data().tasks) {
            Data.TaskUser u = t.userEntry(r.user.email);
            if (open(t) && u != null && !"CLOSED".equals(u.status)) list.add(taskDto(t));
        }
        return list;
    }

    static Object actionable(StubServer.Req r) {
        List<Object> list = new ArrayList<>();
        for (Data.Task t : data().tasks)
            if (!t.cancelled && t.type.equals(r.q("taskType") == null ? "BOX_AUDIT" : r.q("taskType"))) list.add(actionableDto(t));
        return list;
    }

    static Data.TaskUser myEntry(Data.Task t, StubServer.Req r) {
        Data.TaskUser u = t.userEntry(r.user.email);
        if (u == null) throw StubServer.fail("Task " + t.id + " is not assigned to " + r.user.email);
        return u;
    }

    static Object start(StubServer.Req r) {
        Data.Task t = data().taskOrFail(r.pl(1));
        Data.TaskUser u = myEntry(t, r);
        if (!open(t) || "CLOSED".equals(u.status)) throw StubServer.fail("Task " + t.id + " is already closed");
        u.status = "IN_PROGRESS";
        t.status = "IN_PROGRESS";
        return true;
    }

    static Object acceptOrReject(StubServer.Req r) {
        Data.Task t = data().taskOrFail(r.pl(1));
        Data.TaskUser u = myEntry(t, r);
        if (!"ASSIGNED".equals(u.status)) throw StubServer.fail("Task " + t.id + " is not waiting for your answer");
        if ("true".equals(r.q("accepted"))) {
            u.status = "IN_PROGRESS";
            t.status = "IN_PROGRESS";
        } else {
            t.users.remove(u);
            if (t.users.isEmpty()) t.status = "UNASSIGNED";
        }
        return true;
    }

    static Object summary(StubServer.Req r) {
        Data.Task t = data().taskOrFail(r.pl(1));
        long pa = 0, oa = 0;
        for (Data.Scan s : t.scans.values()) if (s.byOa) oa++; else pa++;
        return StubServer.o("PA", pa, "OA", oa);
    }

    /** Closes the caller's part of the task; the task closes when no PA is left working on it. */
    static void submitFor(Data.Task t, Data.User user) {
        Data.TaskUser me = t.userEntry(user.email);
        if (me != null) me.status = "CLOSED";
        for (Data.TaskUser u : t.users) if ("PA".equals(u.userType) && !"CLOSED".equals(u.status)) return;
        t.status = "CLOSED";
        for (Data.TaskUser u : t.users) u.status = "CLOSED";
        if ("BOX_AUDIT".equals(t.type)) {
            t.displayStatus = Deps.auditSummary(t).isEmpty() ? "COMPLETED" : "COMPLETED_WITH_DEPS";
            if ("COMPLETED".equals(t.displayStatus)) markAudited(t);
        }
    }

    static void markAudited(Data.Task t) {
        for (long id : auditCells(t)) {
            Data.Cell c = data().cellById.get(id);
            if (c != null) c.auditDoneRecently = true;
        }
    }

    static Object submit(StubServer.Req r) {
        Data.Task t = data().taskOrFail(r.pl(1));
        Data.TaskUser u = myEntry(t, r);
        if (!open(t) || "CLOSED".equals(u.status)) return true;
        submitFor(t, r.user);
        return true;
    }

    static Object cancel(StubServer.Req r) {
        Data.Task t = data().taskOrFail(r.pl(1));
        if (!open(t)) throw StubServer.fail("Task " + t.id + " is already closed");
        t.cancelled = true;
        return true;
    }

    static Data.Manifest manifest(Data.Task t, long id) {
        for (Data.Manifest mf : t.manifests) if (mf.id == id) return mf;
        throw StubServer.fail("Manifest " + id + " is not part of task " + t.id);
    }

    static Object validateManifest(StubServer.Req r) {
        Data.Task t = data().taskOrFail(r.pl(1));
        Data.Manifest mf = manifest(t, r.pl(2));
        if (mf.assetsUnavailable) return true;
        for (Map.Entry<String, Integer> e : mf.mandatoryAssets.entrySet()) {
            long n = t.assetScans.values().stream().filter(a -> a.manifestId == mf.id && a.scanned && a.assetType.equals(e.getKey())).count();
            if (n < e.getValue())
                throw StubServer.fail("Mandatory Requirement: " + e.getValue() + " " + e.getKey() + " needed for manifest " + mf.name
                        + ", " + n + " scanned. Scan them or mark them unavailable.");
        }
        return true;
    }

    static Object closeManifest(StubServer.Req r) {
        Data.Task t = data().taskOrFail(r.pl(1));
        manifest(t, r.pl(2)).status = "LOADED";
        return true;
    }

    // ---------------------------------------------------------------- scan sync
    static Object sync(StubServer.Req r) {
        Data.Task t = data().taskOrFail(r.pl(1));
        Map<String, String> failures = new LinkedHashMap<>();
        Map<String, Data.Box> expected = expected(t);
        for (JsonObject row : StubServer.arr(r.json())) {
            String bc = StubServer.s(row, "barcode");
            Long palletId = StubServer.l(row, "palletId");
            boolean scan = StubServer.b(row, "isScanned");
            String type = StubServer.s(row, "scanType");
            String key = bc != null ? bc : String.valueOf(palletId);
            if (!open(t)) { failures.put(key, "Task " + t.id + " is closed"); continue; }
            if (bc == null) {                                  // location tagging: pallet -> location
                Data.Pallet p = data().pallet(palletId);
                Data.Loc loc = data().loc(StubServer.s(row, "floorLocationType"), StubServer.l(row, "floorLocationId"));
                if (p == null) failures.put(key, "Pallet " + palletId + " not found");
                else if (loc == null) failures.put(key, "Location not found");
                else if (loc.type().equals("CELL") && data().occupied(loc.id()) && !loc.equals(p.loc))
                    failures.put(key, "Cell " + data().locName(loc) + " already holds a pallet");
                else { p.loc = loc; t.tagged.add(p.id); }
                continue;
            }
            Data.Pallet p = data().pallet(palletId);
            if (palletId != null && p == null) { failures.put(bc, "Pallet " + palletId + " not found"); continue; }
            if (scan && p != null && "CLOSED".equals(p.status) && data().box(bc) != null && !palletId.equals(data().box(bc).palletId)) {
                failures.put(bc, "Pallet " + (p.barcode == null ? p.id : p.barcode) + " is closed");
                continue;
            }
            if (scan && p != null && "NEW".equals(p.status)) p.status = "IN_USE";
            if ("UNCONNECTED".equals(type)) {                  // a barcode-issue box put on a pallet
                Data.Deps d = null;
                for (Data.Deps x : data().deps) if (x.taskId == t.id && bc.equalsIgnoreCase(x.newBarcode)) d = x;
                if (d == null) failures.put(bc, "No barcode issue reported for " + bc);
                else d.palletId = scan ? palletId : null;
                continue;
            }
            Data.Box box = expected.get(bc.trim().toUpperCase());
            boolean extra = box == null && "BOX_AUDIT".equals(t.type) && ("MISPLACED".equals(type) || "EXCESS".equals(type));
            if (extra) box = data().box(bc);
            if (box == null) { failures.put(bc, "Barcode " + bc + " is not part of task " + t.id); continue; }
            String k = box.barcode.toUpperCase();
            if (!scan) {
                t.scans.remove(k);
                if (palletId != null && palletId.equals(box.palletId)) box.palletId = null;
                continue;
            }
            Data.Scan s = new Data.Scan();
            s.barcode = box.barcode;
            s.cnote = box.cnote;
            s.scanType = type == null ? "EXPECTED" : type;
            s.palletId = palletId;
            s.byOa = r.isOa();
            t.scans.put(k, s);
            if (p != null) box.palletId = p.id;
            Data.Task parent = t.parentTaskId == null ? null : data().task(t.parentTaskId);
            if (parent != null) parent.scans.remove(k);          // unloaded again inside a loading task
        }
        return StubServer.o("status", true, "barcodeToFailureReasonMap", failures);
    }

    // ---------------------------------------------------------------- lookups
    static Object boxDetails(StubServer.Req r) {
        Data.Task t = data().taskOrFail(r.pl(1));
        String bc = r.q("boxBarcode");
        if (bc == null || bc.isBlank()) throw StubServer.fail("Enter a box barcode");
        Data.Box b = data().box(bc);
        if (b == null) {
            for (Data.Deps d : data().deps)
                if (bc.equalsIgnoreCase(d.newBarcode)) return StubServer.o("barCode", bc, "cnote", d.cnote, "scanType", "NEW_ENTRY", "status", "IN_TRANSIT");
            return StubServer.o("barCode", bc, "cnote", "UNCONNECTED");
        }
        Data.Consignment c = data().cn(b.cnote);
        Data.Pallet p = data().pallet(b.palletId);
        String scanType;
        if (expected(t).containsKey(b.barcode.toUpperCase())) scanType = "EXPECTED";
        else if ("BOX_AUDIT".equals(t.type) && p != null && p.loc != null) scanType = "MISPLACED";
        else scanType = "EXCESS";
        String status = b.status;
        for (Data.Deps d : data().deps)
            if (b.barcode.equalsIgnoreCase(d.barcode) && "SHORTAGE".equals(d.depsType) && "OPEN".equals(d.depsStatus)) status = "SHORTAGE";
        return StubServer.o("barCode", b.barcode, "cnote", b.cnote, "scanType", scanType, "status", status,
                "currentLocationCode", p != null && p.loc != null ? data().locName(p.loc) : data().locationCode,
                "nextLocationCode", c.nextLocation, "toPinCode", c.toPinCode, "nextClusterCode", c.nextClusterCode);
    }

    // ---------------------------------------------------------------- vehicle checks, photos, assets unavailable
    static final String[] INSPECTION = {"isContainerSealed", "hiddenLockPresent", "floorTarpaulinPresent", "ceilingTarpaulinPresent",
            "cargoBarCount", "cargoNetCount", "cargoMatCount"};

    static Object preInspection(StubServer.Req r) {
        Data.Task t = data().taskOrFail(r.qLong("taskId"));
        JsonObject b = r.jsonObj();
        Map<String, Object> m = t.preInspection == null ? new LinkedHashMap<>() : new LinkedHashMap<>(t.preInspection);
        for (String k : INSPECTION) {
            JsonElement e = b.get(k);
            if (e == null || e.isJsonNull()) continue;
            m.put(k, k.endsWith("Count") ? (Object) e.getAsInt() : (Object) e.getAsBoolean());
        }
        t.preInspection = m;
        return details(t);
    }

    static Object imageUpload(StubServer.Req r) {
        Data.Task t = data().taskOrFail(r.qLong("taskId"));
        Long mid = r.qLong("manifestId");
        if (mid != null) manifest(t, mid).imageUploaded = true;
        else t.imageUploaded = true;
        String path = "tasks/" + t.id + (mid == null ? "" : "/manifests/" + mid) + "/images/" + (t.images.size() + 1) + ".jpg";
        t.images.add(path + " (" + r.body.length + " bytes)");
        return path;
    }

    static Object unavailable(StubServer.Req r) {
        List<Object> out = new ArrayList<>();
        for (JsonObject e : StubServer.arr(r.json())) {
            Data.Task t = data().taskOrFail(StubServer.l(e, "taskId"));
            Long mid = StubServer.l(e, "manifestId");
            String bc = StubServer.s(e, "barcode");
            if (mid == null && t.manifests.isEmpty()) throw StubServer.fail("Task " + t.id + " has no manifest");
            Data.Manifest mf = mid != null ? manifest(t, mid) : t.manifests.get(0);
            if (bc == null) {                                   // loading: the manifest's missing mandatory assets
                mf.assetsUnavailable = true;
                out.add(StubServer.o("taskId", t.id, "manifestId", mf.id, "assetStatus", "SHORTAGE"));
                continue;
            }
            Data.VehicleAsset va = data().vehicleAsset(bc);
            Data.AssetScan as = t.assetScans.computeIfAbsent(assetKey(mf.id, bc), k -> new Data.AssetScan());
            as.manifestId = mf.id;
            as.barcode = va != null ? va.barcode : bc;
            as.assetType = StubServer.s(e, "assetType") != null ? StubServer.s(e, "assetType") : va != null ? va.assetType : null;
            as.assetId = va != null ? va.id : StubServer.l(e, "id");
            as.status = "SHORTAGE";
            as.scanned = false;
            out.add(StubServer.o("id", as.assetId, "assetType", as.assetType, "assetStatus", "SHORTAGE", "barcode", as.barcode,
                    "taskId", t.id, "manifestId", mf.id, "scannedBarCodes", new ArrayList<>()));
        }
        return out;
    }

    // ---------------------------------------------------------------- task creation, stock audit management
    static Data.Task newTask(String type, String displayName, Data.User owner) {
        Data.Task t = new Data.Task();
        t.id = data().nextTask++;
        t.type = type;
        t.displayName = displayName;
        t.locationCode = data().locationCode;
        t.assignedAt = System.currentTimeMillis();
        t.scheduledEndTime = t.assignedAt + 24 * 3_600_000L;
        if (owner != null) {
            Data.TaskUser u = new Data.TaskUser();
            u.email = owner.email;
            t.users.add(u);
            t.pa = owner.email;
        } else t.status = "UNASSIGNED";
        data().tasks.add(t);
        return t;
    }

    static Object create(StubServer.Req r) {
        JsonObject b = r.jsonObj();
        String type = StubServer.s(b, "taskType");
        Long id = StubServer.l(b, "id");
        if (id != null) {                                       // (re)assign PAs to a stock audit
            Data.Task t = data().taskOrFail(id);
            if (!open(t)) throw StubServer.fail("Task " + id + " is already closed");
            List<Data.TaskUser> users = new ArrayList<>();
            for (JsonElement e : b.has("userEmailList") ? b.getAsJsonArray("userEmailList") : new com.google.gson.JsonArray()) {
                Data.User u = data().user(e.getAsString());
                if (u == null) throw StubServer.fail("Unknown user " + e.getAsString());
                Data.TaskUser tu = t.userEntry(u.email);
                if (tu == null) { tu = new Data.TaskUser(); tu.email = u.email; }
                users.add(tu);
            }
            if (users.isEmpty()) throw StubServer.fail("Select at least one PA");
            t.users = users;
            t.status = "IN_PROGRESS".equals(displayStatus(t)) ? "IN_PROGRESS" : "ASSIGNED";
            return taskDto(t);
        }
        if ("LOCATION_TAGGING".equals(type)) {
            Data.Task t = newTask("LOCATION_TAGGING", null, r.user);
            t.displayName = "Location tagging " + t.id;
            Set<Long> taken = new HashSet<>();
            for (Data.Task o : data().tasks) if (o != t && open(o) && "LOCATION_TAGGING".equals(o.type)) taken.addAll(ltPallets(o));
            for (Data.Pallet p : data().pallets)
                if (p.loc != null && !p.loc.type().equals("CELL") && !taken.contains(p.id)) t.palletIds.add(p.id);
            return taskDto(t);
        }
        if ("BOX_AUDIT".equals(type)) return taskDto(createAudit(auditScope(b)));
        throw StubServer.fail("Task type " + type + " cannot be created here");
    }

    /** The lanes or cells of a stock-audit request, refused when an open audit already covers one of them. */
    static Data.Audit auditScope(JsonObject b) {
        String type = StubServer.s(b, "floorLocationType");
        JsonObject map = StubServer.obj(b, "taskEntityMap");
        if (!"LANE".equals(type) && !"CELL".equals(type) || map == null || !map.has(type))
            throw StubServer.fail("Choose the lanes or cells to audit");
        Data.Task t = new Data.Task();
        t.type = "BOX_AUDIT";
        t.audit = new Data.Audit();
        t.audit.type = type;
        for (JsonElement e : map.getAsJsonArray(type)) {
            Data.Loc loc = data().loc(type, Long.parseLong(e.getAsString()));
            if (loc == null) throw StubServer.fail(type + " " + e.getAsString() + " not found");
            t.audit.ids.add(loc.id());
            t.audit.locations.add(data().locName(loc));
        }
        Set<Long> cells = auditCells(t);
        for (Data.Task o : data().tasks)
            if ("BOX_AUDIT".equals(o.type) && open(o))
                for (long c : auditCells(o))
                    if (cells.contains(c)) throw StubServer.fail("An open audit task (" + o.id + ") already covers " + String.join(", ", t.audit.locations));
        return t.audit;
    }

    static Data.Task createAudit(Data.Audit audit) {
        Data.Task n = newTask("BOX_AUDIT", "Stock audit " + String.join(", ", audit.locations), null);
        n.audit = audit;
        return n;
    }

    static Object createMultiple(StubServer.Req r) {
        List<Data.Audit> scopes = new ArrayList<>();
        for (JsonObject e : StubServer.arr(r.json())) {
            if (!"BOX_AUDIT".equals(StubServer.s(e, "taskType"))) throw StubServer.fail("Only stock audit tasks can be created together");
            scopes.add(auditScope(e));
        }
        List<Object> out = new ArrayList<>();
        for (Data.Audit a : scopes) out.add(taskDto(createAudit(a)));
        return out;
    }

    static Object reAudit(StubServer.Req r) {
        Data.Task t = data().taskOrFail(r.pl(1));
        if (!"BOX_AUDIT".equals(t.type) || open(t)) throw StubServer.fail("Task " + t.id + " is not a completed stock audit");
        Data.Task n = newTask("BOX_AUDIT", "Re-audit of task " + t.id, null);
        n.audit = t.audit;
        for (JsonElement e : r.json().getAsJsonArray()) {
            Data.User u = data().user(e.getAsString());
            if (u == null) throw StubServer.fail("Unknown user " + e.getAsString());
            Data.TaskUser tu = new Data.TaskUser();
            tu.email = u.email;
            n.users.add(tu);
        }
        n.status = n.users.isEmpty() ? "UNASSIGNED" : "ASSIGNED";
        t.displayStatus = "COMPLETED";
        return taskDto(n);
    }

    static Object approve(StubServer.Req r) {
        Data.Task t = data().taskOrFail(r.pl(1));
        if (!"BOX_AUDIT".equals(t.type) || open(t)) throw StubServer.fail("Task " + t.id + " is not a completed stock audit");
        t.displayStatus = "COMPLETED";
        markAudited(t);
        return true;
    }
}
