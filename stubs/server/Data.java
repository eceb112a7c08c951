// Stand-in for the app's servers, used by the tests and the start: the in-memory state
// (loaded once from data.json) and the wire shapes of boxes, pallets and locations built from it.
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Data {
    // ---- loaded from data.json ----
    String locationCode;
    Map<String, Object> appProperties;
    List<User> users = new ArrayList<>();
    Map<String, AssetPattern> assetPatterns = new LinkedHashMap<>();
    List<String> cellTypes = new ArrayList<>();
    List<Zone> zones = new ArrayList<>();
    List<Consignment> consignments = new ArrayList<>();
    List<Pallet> pallets = new ArrayList<>();
    List<VehicleAsset> vehicleAssets = new ArrayList<>();
    List<Task> tasks = new ArrayList<>();
    List<Tutorial> tutorials = new ArrayList<>();
    List<Deps> deps = new ArrayList<>();

    // ---- runtime state ----
    transient Map<String, Session> sessions = new HashMap<>();
    transient Map<String, String> resetTokens = new HashMap<>();      // reset token -> user email
    transient Map<String, Box> boxes = new LinkedHashMap<>();         // upper-case barcode -> box
    transient Map<String, Consignment> cns = new LinkedHashMap<>();
    transient Map<Long, Zone> zoneById = new HashMap<>();
    transient Map<Long, Lane> laneById = new HashMap<>();
    transient Map<Long, Cell> cellById = new LinkedHashMap<>();
    transient Map<String, Loc> locByName = new HashMap<>();           // upper-case location name -> location
    transient List<Object> qcMeasurements = new ArrayList<>();
    transient Map<Long, String> qcTickets = new LinkedHashMap<>();
    transient List<String> devices = new ArrayList<>();
    transient List<String> excessDecisions = new ArrayList<>();
    transient long loadedAt = System.currentTimeMillis();
    transient long nextTask = 5001, nextPallet = 5001, nextDeps = 1, nextTicket = 70001, nextAsset = 9001;

    static class User {
        long id;
        String email, mobile, password, firstName, lastName, type = "PA", language = "en", orgType = "DORTAVIK";
        List<String> roles = new ArrayList<>();
        List<String> oas = new ArrayList<>();
        boolean shopFloorEnabled, qcWeightGranular, passwordExpired;
        String sessionOtp, resetOtp;
        String name() { return firstName + " " + lastName; }
    }

    static class Session { String token, email, subordinateOf; }

    static class AssetPattern { List<String> regex = new ArrayList<>(); boolean container; }

    static class Zone { long id; String name; boolean suggest; List<Lane> lanes = new ArrayList<>(); }

    static class Lane {
        long id; String name; List<String> cells = new ArrayList<>();
        transient Zone zone; transient List<Cell> cellList = new ArrayList<>();
    }

    static class Cell { long id; String name, prefix, cellType; int sequence; boolean active = true, auditDoneRecently; Lane lane; }

    /** A floor location: type ZONE, LANE or CELL and that entity's id. */
    record Loc(String type, long id) {}

    static class Consignment {
        String cnote, clientCode, clientName, nextLocation, nextLocationName, toPinCode, nextClusterCode;
        String cpbCategory = "GREEN", appointmentStatus = "CONFIRMED";
        Double weight = 10.0, volume = 0.05;
        boolean arrived = true, complete = true, qcDone = true, planned = true;
        boolean deliveryBlockedByDamage, liquid, hazardous, shouldTakeWeightWithVolume;
        int qcCount;
        Integer promisedInHours = 48, dispatchCutOffInHours = 6;
        List<String> boxes = new ArrayList<>();
    }

    static class Box { String barcode, cnote, status = "IN_TRANSIT"; Long palletId; }

    static class Pallet {
        long id;
        String barcode, assetType = "PALLET", status = "NEW", health = "HEALTHY", cellType = "NORMAL", location;
        List<String> boxes = new ArrayList<>();
        transient Loc loc;
        transient List<String> images = new ArrayList<>();
    }

    static class VehicleAsset { long id; String barcode, assetType, status = "IN_USE", health = "HEALTHY"; List<String> images = new ArrayList<>(); }

    static class TaskUser { String email, userType = "PA", status = "ASSIGNED"; }

    static class Manifest {
        long id; String name, status = "CREATED"; boolean imageUploaded, assetsUnavailable;
        List<String> cnotes = new ArrayList<>();
        List<String> boxes;                       // when set, only these boxes of the consignments
        Map<String, Integer> mandatoryAssets = new LinkedHashMap<>();
        List<String> expectedAssets = new ArrayList<>();
    }

    static class Audit { String type; List<String> locations = new ArrayList<>(); transient List<Long> ids = new ArrayList<>(); }

    static class Task {
        long id;
        String type, status = "ASSIGNED", displayStatus, displayName, locationCode, pa, oaScanner;
        int scheduledInMinutes = 240;
        List<Map<String, String>> metadata = new ArrayList<>();
        List<TaskUser> users = new ArrayList<>();
        Map<String, Object> preInspection;
        boolean imageUploaded, cancelled;
        List<Manifest> manifests = new ArrayList<>();
        List<String> scanned = new ArrayList<>();     // seed: boxes already scanned by the PA
        Long uilTaskId, parentTaskId;
        Map<String, Double> capacity = new LinkedHashMap<>();
        Audit audit;
        List<String> pallets = new ArrayList<>();     // LOCATION_TAGGING seed: pallet barcodes to tag
        transient long scheduledEndTime, assignedAt;
        transient Map<String, Scan> scans = new LinkedHashMap<>();
        transient Map<String, AssetScan> assetScans = new LinkedHashMap<>();
        transient Set<Long> palletIds = new HashSet<>(), tagged = new HashSet<>();
        transient List<String> images = new ArrayList<>();
        transient Long boxMovementTaskId;
        boolean trip() { return !metadata.isEmpty() && "TRIP".equals(metadata.get(0).get("entityType")); }
        TaskUser userEntry(String email) {
            for (TaskUser u : users) if (u.email.equalsIgnoreCase(email)) return u;
            return null;
        }
    }

    static class Scan { String barcode, cnote, scanType; Long palletId; boolean byOa; }

    static class AssetScan { long manifestId; Long assetId; String barcode, assetType, status; boolean scanned; }

    static class Deps {
        long id, taskId; String barcode, newBarcode, cnote, depsType, initialDEPSType, depsStatus = "OPEN";
        Long palletId; boolean liquid, hazardous; List<String> images = new ArrayList<>();
    }

    static class Tutorial { String id, app = "scan_app", module, mediaType; Map<String, Map<String, String>> media = new LinkedHashMap<>(); }

    // ---------------------------------------------------------------------------------------
    static Data load(String file) throws Exception {
        Data d = StubServer.GSON.fromJson(Files.readString(Path.of(file)), Data.class);
        for (Zone z : d.zones) {
            d.zoneById.put(z.id, z);
            d.locByName.put(z.name.toUpperCase(), new Loc("ZONE", z.id));
            for (Lane l : z.lanes) {
                l.zone = z;
                d.laneById.put(l.id, l);
                d.locByName.put(l.name.toUpperCase(), new Loc("LANE", l.id));
                int seq = 0;
                for (String type : l.cells) {
                    Cell c = new Cell();
                    c.sequence = ++seq;
                    c.id = l.id * 100 + seq;
                    c.prefix = l.name + "-C";
                    c.name = c.prefix + seq;
                    c.cellType = type;
                    c.lane = l;
                    l.cellList.add(c);
                    d.cellById.put(c.id, c);
                    d.locByName.put(c.name.toUpperCase(), new Loc("CELL", c.id));
                }
            }
        }
        for (Consignment c : d.consignments) {
            d.cns.put(c.cnote.toUpperCase(), c);
            for (String b : c.boxes) {
                Box box = new Box();
                box.barcode = b;
                box.cnote = c.cnote;
                d.boxes.put(b.toUpperCase(), box);
            }
        }
        for (Pallet p : d.pallets) {
            if (p.location != null) p.loc = d.locByName.get(p.location.toUpperCase());
            for (String b : p.boxes) d.boxes.get(b.toUpperCase()).palletId = p.id;
        }
        long now = System.currentTimeMillis();
        for (Task t : d.tasks) {
            t.scheduledEndTime = now + t.scheduledInMinutes * 60_000L;
            t.assignedAt = now - 3_600_000L;
            if (t.locationCode == null) t.locationCode = d.locationCode;
            if (t.preInspection != null)
                t.preInspection.replaceAll((k, v) -> v instanceof Double n && k.endsWith("Count") ? (Object) n.intValue() : v);
            for (String b : t.scanned) {
                Box box = d.box(b);
                Scan s = new Scan();
                s.barcode = box.barcode;
                s.cnote = box.cnote;
                s.scanType = "EXPECTED";
                s.palletId = box.palletId;
                t.scans.put(b.toUpperCase(), s);
            }
            if (t.audit != null) for (String n : t.audit.locations) t.audit.ids.add(d.locByName.get(n.toUpperCase()).id());
            for (String pb : t.pallets) t.palletIds.add(d.palletByBarcode(pb).id);
        }
        for (Deps x : d.deps) d.nextDeps = Math.max(d.nextDeps, x.id + 1);
        return d;
    }

    // ---- look-ups ----
    User user(String email) {
        for (User u : users) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }
    User userByLogin(String login) {
        for (User u : users) if (u.email.equalsIgnoreCase(login) || login.equals(u.mobile)) return u;
        return null;
    }
    Box box(String barcode) { return barcode == null ? null : boxes.get(barcode.trim().toUpperCase()); }
    Consignment cn(String cnote) { return cnote == null ? null : cns.get(cnote.trim().toUpperCase()); }
    Task task(long id) {
        for (Task t : tasks) if (t.id == id) return t;
        return null;
    }
    Task taskOrFail(Long id) {
        if (id == null) throw StubServer.fail("Task id missing");
        Task t = task(id);
        if (t == null || t.cancelled) throw StubServer.fail("Task " + id + " not found");
        return t;
    }
    Pallet pallet(Long id) {
        if (id != null) for (Pallet p : pallets) if (p.id == id) return p;
        return null;
    }
    Pallet palletByBarcode(String barcode) {
        if (barcode != null) for (Pallet p : pallets) if (barcode.trim().equalsIgnoreCase(p.barcode)) return p;
        return null;
    }
    VehicleAsset vehicleAsset(String barcode) {
        for (VehicleAsset a : vehicleAssets) if (a.barcode.equalsIgnoreCase(barcode)) return a;
        return null;
    }
    List<Box> boxesOn(long palletId) {
        List<Box> list = new ArrayList<>();
        for (Box b : boxes.values()) if (b.palletId != null && b.palletId == palletId) list.add(b);
        return list;
    }
    Deps depsRecord(long id) {
        for (Deps d : deps) if (d.id == id) return d;
        return null;
    }
    /** The asset type whose pattern fully matches the barcode (containers or vehicle assets), or null. */
    String typeMatching(String barcode, boolean container) {
        for (Map.Entry<String, AssetPattern> e : assetPatterns.entrySet())
            if (e.getValue().container == container)
                for (String rx : e.getValue().regex) if (barcode.matches(rx)) return e.getKey();
        return null;
    }

    // ---- shop floor ----
    boolean occupied(long cellId) {
        for (Pallet p : pallets) if (p.loc != null && p.loc.type().equals("CELL") && p.loc.id() == cellId) return true;
        return false;
    }
    /** A free active cell of that type in a zone marked "suggest", or that zone's cell-less lane when all are taken. */
    Loc freeLocation(String cellType, Set<Long> exclude) {
        for (Zone z : zones) {
            if (!z.suggest) continue;
            for (Lane l : z.lanes)
                for (Cell c : l.cellList)
                    if (c.active && c.cellType.equals(cellType == null ? "NORMAL" : cellType) && !occupied(c.id)
                            && (exclude == null || !exclude.contains(c.id))) return new Loc("CELL", c.id);
        }
        for (Zone z : zones) if (z.suggest) for (Lane l : z.lanes) if (l.cellList.isEmpty()) return new Loc("LANE", l.id);
        return null;
    }
    Zone zoneOf(Loc loc) {
        return switch (loc.type()) {
            case "ZONE" -> zoneById.get(loc.id());
            case "LANE" -> laneById.get(loc.id()).zone;
            default -> cellById.get(loc.id()).lane.zone;
        };
    }
    Lane laneOf(Loc loc) {
        return switch (loc.type()) {
            case "LANE" -> laneById.get(loc.id());
            case "CELL" -> cellById.get(loc.id()).lane;
            default -> null;
        };
    }
    String locName(Loc loc) {
        return switch (loc.type()) {
            case "ZONE" -> zoneById.get(loc.id()).name;
            case "LANE" -> laneById.get(loc.id()).name;
            default -> cellById.get(loc.id()).name;
        };
    }
    Loc loc(String type, Long id) {
        if (type == null || id == null) return null;
        boolean ok = switch (type) {
            case "ZONE" -> zoneById.containsKey(id);
            case "LANE" -> laneById.containsKey(id);
            case "CELL" -> cellById.containsKey(id);
            default -> false;
        };
        return ok ? new Loc(type, id) : null;
    }

    /** CellLaneZoneDisplayDTO for a location (empty but non-null when not placed). */
    Map<String, Object> locDto(Loc loc, String cellType) {
        Map<String, Object> m = StubServer.o("cellType", cellType, "isLimbo", false, "isOverflow", false);
        if (loc == null) return m;
        Lane lane = laneOf(loc);
        m.put("floorLocationId", loc.id());
        m.put("floorLocationType", loc.type());
        m.put("zoneName", zoneOf(loc).name);
        if (lane != null) m.put("laneName", lane.name);
        if (loc.type().equals("CELL")) m.put("cellName", locName(loc));
        return m;
    }

    /** BarcodeScanDTO of a box, with the pallet it is on and that pallet's location. */
    Map<String, Object> boxDto(Box b, Scan scan, boolean scanned) {
        Pallet p = pallet(b.palletId);
        Consignment c = cn(b.cnote);
        Map<String, Object> m = locDto(p == null ? null : p.loc, p == null ? null : p.cellType);
        m.put("barcode", b.barcode);
        m.put("cnote", b.cnote);
        m.put("isScanned", scanned);
        m.put("palletType", p == null ? "PALLET" : p.assetType);
        if (p != null) {
            m.put("palletId", p.id);
            m.put("palletBarcode", p.barcode);
            m.put("assetStatus", p.status);
        }
        m.put("currentLocationCode", locationCode);
        m.put("nextLocationCode", c == null ? null : c.nextLocation);
        if (scan != null) m.put("scanType", scan.scanType);
        return m;
    }

    /** SfAssetDTO of a pallet with its boxes and location. */
    Map<String, Object> palletDto(Pallet p, Long taskId) {
        List<Object> list = new ArrayList<>();
        for (Box b : boxesOn(p.id)) list.add(boxDto(b, null, true));
        return StubServer.o("id", p.id, "assetType", p.assetType, "assetStatus", p.status, "assetHealthStatus", p.health,
                "barcode", p.barcode, "taskId", taskId, "scannedBarCodes", list, "cellType", p.cellType,
                "cellLaneZoneDisplayDto", locDto(p.loc, p.cellType));
    }

    Map<String, Object> userDto(String email) {
        User u = email == null ? null : user(email);
        return u == null ? null : StubServer.o("id", u.id, "email", u.email, "mobileNo", u.mobile, "status", "ACTIVE", "name", u.name());
    }
}
