// Stand-in for the app's servers, used by the tests and the start: shop floor (zones, lanes,
// cells, location suggestions, finders), pallets and vehicle assets (tasks/asset/*, asset/*).
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves floor-location, pallet and vehicle-asset requests by reading and changing the shared
 * StubServer.data. Zone listings mark a lane or zone busy when an open BOX_AUDIT task covers it or
 * any of its cells. With availableLocationsOnly set, inactive or occupied cells are dropped, and
 * then any lane or zone left with no cells is dropped too. Pallets are looked up by id or barcode
 * through palletOf. assetAction branches on the action word in the path, and closing, placing and
 * cell-type edits set the pallet's loc directly. Damage marking toggles health when no status is
 * sent, and uploaded photos are kept only as a byte-count note.
 */
class Floor {
    static Data data() { return StubServer.data; }

    static void routes() {
        int B = StubServer.BEARER;
        StubServer.route("GET", "/asset/patterns-v2", B, Floor::patterns);
        StubServer.route("GET", "/floor-location/cell-types", B, r -> data().cellTypes);
        StubServer.route("GET", "/zone", B, Floor::zones);
        StubServer.route("GET", "/floor-location/current", B, Floor::current);
        StubServer.route("GET", "/floor-location/content", B, Floor::content);
        StubServer.route("POST", "/floor-location/another", B, Floor::another);
        StubServer.route("POST", "/floor-location", B, Floor::suggestByCellType);
        StubServer.route("POST", "/tasks/asset/list/(\\w+)", B, Floor::listAction);
        StubServer.route("POST", "/tasks/asset/(\\w+)", B, Floor::assetAction);
        StubServer.route("POST", "/asset/get-or-create/(.+)", B, Floor::getOrCreate);
        StubServer.route("GET", "/asset/pallet-details/(.+)", B, Floor::palletDetails);
        StubServer.route("POST", "/asset/mark-or-resolve-damage", B, Floor::markDamage);
        StubServer.route("POST", "/asset/deps/image/upload", B, Floor::assetImage);
    }

    static Object patterns(StubServer.Req r) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        data().assetPatterns.forEach((type, p) -> m.put(type, StubServer.o("first", p.regex, "second", p.container)));
        return m;
    }

    /** Covered by an open stock audit: a cell, or a lane (itself or any of its cells). */
    static boolean auditOpen(long id) {
        for (Data.Task t : data().tasks)
            if ("BOX_AUDIT".equals(t.type) && Tasks.open(t) && Tasks.auditCells(t).contains(id)) return true;
        return false;
    }

    static Object zones(StubServer.Req r) {
        boolean available = "true".equals(r.q("availableLocationsOnly"));
        List<Object> zones = new ArrayList<>();
        for (Data.Zone z : data().zones) {
            List<Object> lanes = new ArrayList<>();
            boolean zoneBusy = false;
            for (Data.Lane l : z.lanes) {
                List<Object> cells = new ArrayList<>();
                boolean laneBusy = auditOpen(l.id);
                for (Data.Cell c : l.cellList) {
                    boolean busy = auditOpen(c.id);
                    laneBusy |= busy;
                    if (available && (!c.active || data().occupied(c.id))) continue;
                    cells.add(StubServer.o("id", c.id, "isActive", c.active, "name", c.name, "prefix", c.prefix, "sequence", c.sequence,
                            "laneId", (int) l.id, "auditDoneRecently", c.auditDoneRecently, "anotherTaskExists", busy));
                }
                zoneBusy |= laneBusy;
                if (available && !l.cellList.isEmpty() && cells.isEmpty()) continue;
                lanes.add(StubServer.o("id", l.id, "name", l.name, "zoneId", z.id, "cells", cells, "anotherTaskExists", laneBusy));
            }
            if (available && !z.lanes.isEmpty() && lanes.isEmpty()) continue;
            zones.add(StubServer.o("id", z.id, "zoneTypeName", z.name, "lanes", lanes, "anotherTaskExists", zoneBusy));
        }
        return zones;
    }

    /** Box rows of a pallet; an empty pallet gives one row standing for the pallet itself. */
    static List<Object> palletRows(Data.Pallet p, boolean scanned) {
        List<Object> rows = new ArrayList<>();
        for (Data.Box b : data().boxesOn(p.id)) rows.add(data().boxDto(b, null, scanned));
        if (rows.isEmpty()) {
            Map<String, Object> row = data().locDto(p.loc, p.cellType);
            row.putAll(StubServer.o("barcode", p.barcode, "isScanned", scanned, "palletId", p.id, "palletBarcode", p.barcode,
                    "palletType", p.assetType, "assetStatus", p.status, "currentLocationCode", data().locationCode));
            rows.add(row);
        }
        return rows;
    }

    static Object current(StubServer.Req r) {
        String bc = r.q("barcode");
        Data.Pallet p = data().palletByBarcode(bc);
        if (p == null && data().box(bc) != null) p = data().pallet(data().box(bc).palletId);
        return p == null ? new ArrayList<>() : palletRows(p, true);
    }

    static Object content(StubServer.Req r) {
        String name = r.q("barcode") == null ? "" : r.q("barcode").trim();
        Data.Loc loc = data().locByName.get(name.toUpperCase());
        if (loc == null) throw StubServer.fail("Location " + name + " not found");
        List<Object> rows = new ArrayList<>();
        for (Data.Pallet p : data().pallets) {
            if (p.loc == null) continue;
            boolean inside = switch (loc.type()) {
                case "CELL" -> p.loc.equals(loc);
                case "LANE" -> loc.id() == (data().laneOf(p.loc) == null ? -1 : data().laneOf(p.loc).id);
                default -> data().zoneOf(p.loc).id == loc.id();
            };
            if (inside) rows.addAll(palletRows(p, true));
        }
        return rows;
    }

    static Data.Pallet palletOf(JsonObject b) {
        Data.Pallet p = data().pallet(StubServer.l(b, "palletId") != null ? StubServer.l(b, "palletId") : StubServer.l(b, "id"));
        return p != null ? p : data().palletByBarcode(StubServer.s(b, "barcode"));
    }

    static Object another(StubServer.Req r) {
        JsonObject b = r.jsonObj();
        Data.Pallet p = palletOf(b);
        String cellType = StubServer.s(b, "cellType") != null ? StubServer.s(b, "cellType") : p != null ? p.cellType : "NORMAL";
        Set<Long> exclude = new HashSet<>();
        if (b.has("alreadySuggestedCellIds") && b.get("alreadySuggestedCellIds").isJsonArray())
            for (JsonElement e : b.getAsJsonArray("alreadySuggestedCellIds")) exclude.add(e.getAsLong());
        if (p != null && p.loc != null && p.loc.type().equals("CELL")) exclude.add(p.loc.id());
        Data.Loc loc = data().freeLocation(cellType, exclude);
        if (loc != null && p != null && StubServer.l(b, "taskId") != null) p.loc = loc;   // unloading applies it at once
        return data().locDto(loc, cellType);
    }

    static Object suggestByCellType(StubServer.Req r) {
        JsonObject b = r.jsonObj();
        Data.Pallet p = palletOf(b);
        String cellType = StubServer.s(b, "cellType") != null ? StubServer.s(b, "cellType") : "NORMAL";
        Set<Long> exclude = new HashSet<>();
        if (p != null && p.loc != null && p.loc.type().equals("CELL")) exclude.add(p.loc.id());
        return data().locDto(data().freeLocation(cellType, exclude), cellType);
    }

    // ---------------------------------------------------------------- pallets and assets
    static Data.Pallet newPallet(String barcode, String type) {
        Data.Pallet p = new Data.Pallet();
        p.id = data().nextPallet++;
        p.barcode = barcode;
        p.assetType = type == null ? "PALLET" : type;
        data().pallets.add(p);
        return p;
    }

    static Data.Pallet palletOrFail(JsonObject b) {
        Data.Pallet p = palletOf(b);
        if (p == null) throw StubServer.fail("Pallet " + (StubServer.l(b, "id") != null ? StubServer.l(b, "id") : StubServer.s(b, "barcode")) + " not found");
        return p;
    }

    static List<Data.Box> boxesIn(JsonObject b) {
        List<Data.Box> list = new ArrayList<>();
        for (JsonObject row : StubServer.arr(b.get("scannedBarCodes"))) {
            String bc = StubServer.s(row, "barcode");
            if (bc == null) continue;
            Data.Box box = data().box(bc);
            if (box != null) list.add(box);
            else if (data().palletByBarcode(bc) == null) throw StubServer.fail("Box " + bc + " not found");
        }
        return list;
    }

    static void placeIfNeeded(Data.Pallet p) {
        if (p.loc == null) p.loc = data().freeLocation(p.cellType, null);
    }

    static Object assetAction(StubServer.Req r) {
        JsonObject b = r.jsonObj();
        String action = r.p(1);
        Long taskId = StubServer.l(b, "taskId");
        switch (action) {
            case "SCAN": return scanAsset(b);
            case "CREATE_PALLET": {
                String bc = StubServer.s(b, "barcode"), type = StubServer.s(b, "assetType");
                if (bc != null) {
                    Data.Pallet p = data().palletByBarcode(bc);
                    if (p != null) {
                        if ("CLOSED".equals(p.status)) throw StubServer.fail("Pallet " + p.barcode + " is closed");
                        return data().palletDto(p, taskId);
                    }
                    String t = data().typeMatching(bc, true);
                    if (t == null) throw StubServer.fail(bc + " is not a pallet barcode");
                    type = t;
                }
                return data().palletDto(newPallet(bc, type), taskId);
            }
            case "RESET_PALLET": {
                Data.Pallet p = palletOrFail(b);
                Data.Task t = taskId == null ? null : data().task(taskId);
                for (Data.Box box : data().boxesOn(p.id)) {
                    box.palletId = null;
                    if (t != null) t.scans.remove(box.barcode.toUpperCase());
                }
                for (Data.Deps d : data().deps) if (d.palletId != null && d.palletId == p.id) d.palletId = null;
                p.status = "NEW";
                p.loc = null;
                return data().palletDto(p, taskId);
            }
            case "CLOSE_PALLET":
            case "EDIT_CLOSE_PALLET": {
                Data.Pallet p = palletOrFail(b);
                List<Data.Box> boxes = boxesIn(b);
                if (action.equals("EDIT_CLOSE_PALLET"))
                    for (Data.Box box : data().boxesOn(p.id)) if (!boxes.contains(box)) box.palletId = null;
                Data.Task t = taskId == null ? null : data().task(taskId);
                for (Data.Box box : boxes) {
                    box.palletId = p.id;
                    Data.Scan s = t == null ? null : t.scans.get(box.barcode.toUpperCase());
                    if (s != null) s.palletId = p.id;
                }
                if (StubServer.s(b, "cellType") != null) p.cellType = StubServer.s(b, "cellType");
                p.status = "CLOSED";
                placeIfNeeded(p);
                return data().palletDto(p, taskId);
            }
            case "PLACE_PALLET": {
                Data.Pallet p = palletOrFail(b);
                JsonObject l = StubServer.obj(b, "cellLaneZoneDisplayDto");
                Data.Loc loc = data().loc(StubServer.s(l, "floorLocationType"), StubServer.l(l, "floorLocationId"));
                if (loc == null) throw StubServer.fail("Choose a location for the pallet");
                if (loc.type().equals("CELL") && data().occupied(loc.id()) && !loc.equals(p.loc))
                    throw StubServer.fail("Cell " + data().locName(loc) + " already holds a pallet");
                if (StubServer.s(b, "cellType") != null) p.cellType = StubServer.s(b, "cellType");
                p.loc = loc;
                return data().palletDto(p, taskId);
            }
            case "EDIT_CELL_TYPE": {
                Data.Pallet p = palletOrFail(b);
                String cellType = StubServer.s(b, "cellType");
                if (cellType == null) throw StubServer.fail("Choose a cell type");
                p.cellType = cellType;
                Data.Loc loc = data().freeLocation(cellType, null);
                if (loc != null) p.loc = loc;
                return data().palletDto(p, taskId);
            }
            default: throw StubServer.fail("Asset action " + action + " is not supported");
        }
    }

    static Map<String, Object> assetDto(Data.AssetScan as, long taskId) {
        return StubServer.o("id", as.assetId, "assetType", as.assetType, "assetStatus", as.status, "assetHealthStatus", "HEALTHY",
                "barcode", as.barcode, "taskId", taskId, "manifestId", as.manifestId, "scannedBarCodes", new ArrayList<>(),
                "cellLaneZoneDisplayDto", data().locDto(null, null));
    }

    /** A vehicle asset (cargo net, mat, bar...) scanned into a manifest. */
    static Object scanAsset(JsonObject b) {
        Data.Task t = data().taskOrFail(StubServer.l(b, "taskId"));
        String bc = StubServer.s(b, "barcode");
        if (bc == null) throw StubServer.fail("Scan an asset barcode");
        Long mid = StubServer.l(b, "manifestId");
        if (mid == null && t.manifests.isEmpty()) throw StubServer.fail("Task " + t.id + " has no manifest");
        Data.Manifest mf = mid != null ? Tasks.manifest(t, mid) : t.manifests.get(0);
        Data.VehicleAsset va = data().vehicleAsset(bc);
        String type = StubServer.s(b, "assetType") != null ? StubServer.s(b, "assetType") : data().typeMatching(bc, false);
        if (va == null) {
            va = new Data.VehicleAsset();
            va.id = data().nextAsset++;
            va.barcode = bc;
            va.assetType = type;
            data().vehicleAssets.add(va);
        }
        String key = Tasks.assetKey(mf.id, bc);
        Data.AssetScan as = t.assetScans.get(key);
        if (as != null && as.scanned) throw StubServer.fail("Asset " + bc + " is already scanned in this task");
        as = new Data.AssetScan();
        as.manifestId = mf.id;
        as.assetId = va.id;
        as.barcode = va.barcode;
        as.assetType = va.assetType;
        as.scanned = true;
        boolean listed = mf.expectedAssets.stream().anyMatch(bc::equalsIgnoreCase);
        as.status = Tasks.LOADING_TYPES.contains(t.type) ? "LOADED" : listed ? "RECEIVED_AT_OU" : "EXCESS";
        t.assetScans.put(key, as);
        return assetDto(as, t.id);
    }

    static Object listAction(StubServer.Req r) {
        if (!"UNSCAN".equals(r.p(1))) throw StubServer.fail("Asset action " + r.p(1) + " is not supported");
        List<Object> out = new ArrayList<>();
        for (JsonObject e : StubServer.arr(r.json())) {
            Data.Task t = data().taskOrFail(StubServer.l(e, "taskId"));
            Long mid = StubServer.l(e, "manifestId");
            String bc = StubServer.s(e, "barcode");
            Data.AssetScan as = bc == null || mid == null ? null : t.assetScans.remove(Tasks.assetKey(mid, bc));
            if (as == null) throw StubServer.fail("Asset " + bc + " is not scanned in this manifest");
            as.scanned = false;
            as.status = "IN_USE";
            out.add(assetDto(as, t.id));
        }
        return out;
    }

    static Object getOrCreate(StubServer.Req r) {
        String bc = r.p(1).trim();
        Data.Pallet p = data().palletByBarcode(bc);
        if (p == null) {
            String type = data().typeMatching(bc, true);
            if (type == null) throw StubServer.fail(bc + " is not a pallet barcode");
            p = newPallet(bc, type);
        }
        return data().palletDto(p, null);
    }

    /** ConsignmentScanDTO of a pallet (or of the pallet a box is on): its boxes with pallet fields. */
    static Object palletDetails(StubServer.Req r) {
        String bc = r.p(1).trim();
        Data.Pallet p = data().palletByBarcode(bc);
        if (p == null && data().box(bc) != null) p = data().pallet(data().box(bc).palletId);
        if (p == null) throw StubServer.fail("Pallet " + bc + " not found");
        List<Object> rows = palletRows(p, false);
        String cnote = rows.isEmpty() ? null : (String) ((Map<?, ?>) rows.get(0)).get("cnote");
        return StubServer.o("cnote", cnote, "totalBoxes", rows.size(), "totalBoxesScanned", 0, "barcodeList", rows,
                "arrived", true, "complete", true, "qcDone", true, "planned", true, "allPalletsClosed", "CLOSED".equals(p.status),
                "numberOfUnconnectedBarcodes", 0, "isCurrentlyActive", false, "deliveryBlockedByDamage", false,
                "isLiquidHandlingApplicable", false, "isHazardousMaterialApplicable", false);
    }

    static Object markDamage(StubServer.Req r) {
        List<Object> out = new ArrayList<>();
        for (JsonObject e : StubServer.arr(r.json())) {
            String health = StubServer.s(e, "assetHealthStatus");
            Data.Pallet p = palletOf(e);
            if (p != null) {
                p.health = health != null ? health : "HEALTHY".equals(p.health) ? "DAMAGED" : "HEALTHY";
                out.add(data().palletDto(p, StubServer.l(e, "taskId")));
                continue;
            }
            Data.VehicleAsset va = StubServer.s(e, "barcode") == null ? null : data().vehicleAsset(StubServer.s(e, "barcode"));
            if (va == null) throw StubServer.fail("Asset " + StubServer.s(e, "barcode") + " not found");
            va.health = health != null ? health : "HEALTHY".equals(va.health) ? "DAMAGED" : "HEALTHY";
            out.add(StubServer.o("id", va.id, "assetType", va.assetType, "assetStatus", va.status, "assetHealthStatus", va.health,
                    "barcode", va.barcode, "taskId", StubServer.l(e, "taskId"), "manifestId", StubServer.l(e, "manifestId"),
                    "scannedBarCodes", new ArrayList<>(), "cellLaneZoneDisplayDto", data().locDto(null, null)));
        }
        return out;
    }

    static Object assetImage(StubServer.Req r) {
        Long id = r.qLong("assetId");
        String path = "assets/" + id + "/damage/";
        for (Data.VehicleAsset va : data().vehicleAssets)
            if (id != null && va.id == id) {
                va.images.add(r.body.length + " bytes");
                return path + va.images.size() + ".jpg";
            }
        Data.Pallet p = data().pallet(id);
        if (p == null) throw StubServer.fail("Asset " + id + " not found");
        p.images.add(r.body.length + " bytes");
        return path + p.images.size() + ".jpg";
    }
}
