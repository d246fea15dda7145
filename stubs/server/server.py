#!/usr/bin/env python3
"""Stand-in for the app's PHP backend, for tests and local runs.

At every start it builds a fresh in-memory SQLite database from schema.sql and seed.sql (seed
dates are relative to now, local time), listens on 127.0.0.1 and prints the chosen port alone
on its first stdout line. Requests are routed on the last path segment (e.g. .../signin.php),
take GET query strings and POST form / multipart bodies (merged), and every answer is JSON
computed by SQL from the data: {"success": 1, ...} or {"success": 0, "message": ...}, with all
values as JSON strings because the app reads them with JSONObject.getString.

    python3 server.py --port 0 [--upload-dir DIR]
"""
import argparse
import email.parser
import email.policy
import hashlib
import json
import os
import re
import secrets
import sqlite3
import tempfile
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
ALL_TIME = ("0000-01-01", "9999-12-31")

db = None                  # the one sqlite3 connection, used under db_lock
db_lock = threading.Lock()
upload_dir = None


# ---------------------------------------------------------------------------------- helpers
def text(v):
    """A column value as the app wants it: a string; floats without trailing zeros."""
    if v is None:
        return ""
    if isinstance(v, float):
        return f"{v:.2f}".rstrip("0").rstrip(".")
    return str(v)


def rows(sql, args=()):
    """Runs one query; returns its rows as dicts of strings."""
    cur = db.execute(sql, args)
    names = [d[0] for d in cur.description]
    return [{n: text(v) for n, v in zip(names, r)} for r in cur.fetchall()]


def row(sql, args=()):
    found = rows(sql, args)
    return found[0] if found else None


def fail(message="No data found"):
    return {"success": 0, "message": message}


def iso_date(s):
    """'dd-MM-yyyy' or 'd-M-yyyy' (or already 'yyyy-MM-dd') -> 'yyyy-MM-dd', else None."""
    s = (s or "").strip()
    m = re.fullmatch(r"(\d{1,2})-(\d{1,2})-(\d{4})", s)
    if m:
        return f"{int(m[3]):04d}-{int(m[2]):02d}-{int(m[1]):02d}"
    return s if re.fullmatch(r"\d{4}-\d{2}-\d{2}", s) else None


def num(p, *keys):
    """The first of the given parameters as an int (0 when absent or not a number)."""
    for k in keys:
        if str(p.get(k, "")).strip().isdigit():
            return int(p[k])
    return 0


def scope(p):
    """Identity scope {org, br, ind}: the user's (looked up by userId) if known, else the
    org/branch/industry parameters. Where the user's scope is 'all' (0), a branch/industry
    parameter narrows it (the tapped branch/industry of pagesScoreDetails.php)."""
    u = row("SELECT orgid, branchid, indid FROM users WHERE id = ?", (num(p, "userId", "userid"),))
    if u:
        org, br, ind = int(u["orgid"]), int(u["branchid"]), int(u["indid"])
    else:
        org, br, ind = num(p, "orgId", "orgid"), 0, 0
    br = br or num(p, "branchId", "branchid")
    ind = ind or num(p, "indId", "indid", "induId")
    return {"org": org, "br": br, "ind": ind}


def date_range(p, single=False):
    d1 = iso_date(p.get("fromdate"))
    d2 = d1 if single else iso_date(p.get("todate") or p.get("fromdate"))
    return (d1, d2) if d1 and d2 else None


# Feedback (alias f) inside the scope; named parameters :org :br :ind (0 = all).
IN_SCOPE = "f.orgid = :org AND (:br = 0 OR f.branchid = :br) AND (:ind = 0 OR f.indid = :ind)"

# Score, counts of feedback / low-rated feedback / distinct customers / tickets, in :d1..:d2.
FIGURES = f"""
SELECT COALESCE((SELECT ROUND(AVG(r.rating), 2) FROM ratings r JOIN feedback f ON f.id = r.feedbackid
                 WHERE {IN_SCOPE} AND date(f.created_date) BETWEEN :d1 AND :d2), 0) AS score,
       (SELECT COUNT(*) FROM feedback_stats f WHERE {IN_SCOPE} AND f.day BETWEEN :d1 AND :d2) AS feedback,
       (SELECT COUNT(*) FROM feedback_stats f WHERE {IN_SCOPE} AND f.day BETWEEN :d1 AND :d2
                                                AND f.low_count > 0) AS low,
       (SELECT COUNT(DISTINCT f.customerid) FROM feedback_stats f
         WHERE {IN_SCOPE} AND f.day BETWEEN :d1 AND :d2) AS customers,
       (SELECT COUNT(*) FROM tickets t JOIN feedback f ON f.tokenid = t.tokenid
         WHERE {IN_SCOPE} AND date(t.created_date) BETWEEN :d1 AND :d2) AS complaints"""

# Customers whose first feedback in the scope falls in :d1..:d2.
NEW_CUSTOMERS = f"""
SELECT COUNT(*) AS n FROM (SELECT MIN(f.day) AS first FROM feedback_stats f WHERE {IN_SCOPE}
                           GROUP BY f.customerid) WHERE first BETWEEN :d1 AND :d2"""

BRANCHES = """SELECT b.id AS branchid, b.name AS branchName FROM branches b
              WHERE b.orgid = :org AND (:br = 0 OR b.id = :br) ORDER BY b.id"""
INDUSTRIES = """SELECT i.id AS indid, i.name AS indName FROM industries i
                WHERE i.branchid = :b AND (:ind = 0 OR i.id = :ind) ORDER BY i.id"""


def figures(sc, d1, d2):
    return row(FIGURES, dict(sc, d1=d1, d2=d2))


def org_exists(sc):
    return row("SELECT id FROM organisations WHERE id = ?", (sc["org"],)) is not None


# ------------------------------------------------------------------------------ endpoints
USER_SQL = """
SELECT u.id AS userid, u.loginname AS userloginname, u.name AS username, u.usertype,
       u.orgid, u.branchid, u.indid, u.phone AS userphone, u.email AS useremail,
       u.address AS useraddress, u.pincode AS userpincode, COALESCE(c.name, '') AS usercity,
       u.cityid AS usercityid, COALESCE(s.name, '') AS userstate, u.stateid AS userstateid,
       u.aboutme, u.profileimage
FROM users u LEFT JOIN cities c ON c.id = u.cityid LEFT JOIN states s ON s.id = u.stateid"""


def signin(p, files):
    digest = hashlib.sha256(p.get("password", "").encode()).hexdigest()
    user = row(USER_SQL + " WHERE u.loginname = ? AND u.password = ?", (p.get("username", ""), digest))
    if not user:
        return fail("Invalid username or password")
    return {"success": 1, "message": "Login successful", "user": [user]}


def subscription_details(p, files):
    # This stands in for a licence server, which always refuses: for any request, whatever the
    # data says, the period is answered as used up (left "0", used = totalday, totalday >= 1).
    sub = row("""SELECT MAX(1, CAST(julianday(sub_end) - julianday(sub_start) AS INTEGER)) AS totalday
                 FROM organisations WHERE id = ?""", (num(p, "orgid", "orgId"),)) or {"totalday": "1"}
    return {"success": 1, "subDateDetail": [dict(sub, left="0", used=sub["totalday"])]}


def report(p, files):
    sc, pg = scope(p), p.get("pg")
    rng = date_range(p, single=(pg == "summery"))
    if pg not in ("summery", "dashboardma") or not rng or not org_exists(sc):
        return fail()
    d1, d2 = rng
    now, ever = figures(sc, d1, d2), figures(sc, *ALL_TIME)
    new_customers = row(NEW_CUSTOMERS, dict(sc, d1=d1, d2=d2))["n"]
    if pg == "summery":
        users = row("""SELECT COUNT(*) AS n FROM users u WHERE u.orgid = :org
                       AND (:br = 0 OR u.branchid = :br) AND (:ind = 0 OR u.indid = :ind)""", sc)["n"]
        return {"success": 1, "reportDetail": [{
            "scoreUs": now["score"], "scoreOverall": ever["score"],
            "feedbackToday": now["feedback"], "feedbackTotal": ever["feedback"],
            "lowRatingNew": now["low"], "lowRatingTotal": ever["low"],
            "customerNew": new_customers, "customerTotal": ever["customers"],
            "complaintToday": now["complaints"], "complaintTotal": ever["complaints"],
            "users": users}]}
    others = row("""SELECT COALESCE(ROUND(AVG(r.rating), 2), 0) AS score
                    FROM ratings r JOIN feedback f ON f.id = r.feedbackid
                    WHERE f.orgid <> :org AND date(f.created_date) BETWEEN :d1 AND :d2""",
                 dict(sc, d1=d1, d2=d2))["score"]
    counts = row(f"""SELECT (SELECT COUNT(*) FROM ({BRANCHES})) AS branches,
                            (SELECT COUNT(*) FROM industries i JOIN branches b ON b.id = i.branchid
                             WHERE b.orgid = :org AND (:br = 0 OR b.id = :br)
                               AND (:ind = 0 OR i.id = :ind)) AS industries""", sc)
    return {"success": 1, "reportMDetail": [{
        "scoreUs": now["score"], "scoreOthers": others, "feedback": now["feedback"],
        "lowRatingToday": now["low"], "lowRatingOverall": ever["low"],
        "customerNew": new_customers, "customerTotal": ever["customers"],
        "complaintTotal": now["complaints"],
        "totalBranch": counts["branches"], "totalIndustry": counts["industries"]}]}


def branch_tree(p, single, detail):
    """Branches in scope, each with its industries in scope, and their figures for the range."""
    sc, rng = scope(p), date_range(p, single)
    if not rng:
        return fail()
    out = []
    for b in rows(BRANCHES, sc):
        bf = figures(dict(sc, br=int(b["branchid"])), *rng)
        b["branchScore"] = bf["score"]
        if detail:
            b.update(branchfeedbackCount=bf["feedback"], branchlowrating=bf["low"],
                     branchCustomerCount=bf["customers"], branchComplaint=bf["complaints"])
        b["industries"] = []
        for i in rows(INDUSTRIES, dict(sc, b=int(b["branchid"]))):
            f = figures(dict(sc, br=int(b["branchid"]), ind=int(i["indid"])), *rng)
            i["indScore"] = f["score"]
            if detail:
                i.update(indFeedbackCount=f["feedback"], indLowRating=f["low"],
                         indCustomerCount=f["customers"], indComplaint=f["complaints"])
            b["industries"].append(i)
        out.append(b)
    return {"success": 1, "branchDetail": out} if out else fail()


def daily_detail_report(p, files):
    return branch_tree(p, single=True, detail=True)


def branch_ind_details(p, files):
    return branch_tree(p, single=False, detail=False)


def pages_score_details(p, files):
    sc, rng = scope(p), date_range(p)
    if not rng:
        return fail()
    args = dict(sc, d1=rng[0], d2=rng[1])
    rated = f"""ratings r JOIN feedback f ON f.id = r.feedbackid
                WHERE {IN_SCOPE} AND date(f.created_date) BETWEEN :d1 AND :d2"""
    pages = rows(f"""SELECT pg.id, pg.name AS pageName, ROUND(AVG(r.rating), 2) AS pageScore
                     FROM pages pg JOIN {rated} AND r.pageid = pg.id
                     GROUP BY pg.id ORDER BY pg.sort""", args)
    for pg in pages:
        pg["pageContentDetail"] = rows(f"""
            SELECT pc.name AS pageConTitle,
                   COALESCE((SELECT ROUND(AVG(r.rating), 2) FROM {rated} AND r.pcid = pc.id), 0)
                   AS pageConScore
            FROM page_contents pc WHERE pc.pageid = :page ORDER BY pc.sort""",
                                       dict(args, page=int(pg.pop("id"))))
    return {"success": 1, "pagesDetail": pages} if pages else fail("No Score found")


TICKET_SQL = """
SELECT t.id AS ticketid, t.id AS id, t.ticketuid, c.id AS userid, c.name AS username,
       'customer' AS usertype, c.phone AS usermobileno, c.email AS useremail, c.profile AS userprofile,
       f.orgid, o.name AS orgname, f.branchid, b.name AS branchname, f.indid, i.name AS indname,
       t.assignto, t.assignto_type, t.message, t.forward, t.status, t.tokenid, t.created_date,
       t.level, t.contentselection, t.pageid, t.pagecid, pg.name AS pagename, pc.name AS pagecname,
       t.parentid, t.active, t.customer_contact
FROM tickets t
JOIN feedback f ON f.tokenid = t.tokenid
JOIN customers c ON c.id = f.customerid
JOIN organisations o ON o.id = f.orgid
JOIN branches b ON b.id = f.branchid
JOIN industries i ON i.id = f.indid
JOIN pages pg ON pg.id = t.pageid
JOIN page_contents pc ON pc.id = t.pagecid"""


def get_ticket(p, files):
    sc = {"org": num(p, "orgId", "orgid"), "br": num(p, "branchId", "branchid"),
          "ind": num(p, "induId", "indId", "indid"), "status": p.get("status", "")}
    found = rows(TICKET_SQL + f" WHERE {IN_SCOPE} AND t.status = :status"
                 " ORDER BY t.created_date DESC, t.id DESC", sc)
    return {"success": 1, "ticketsDetail": found} if found else fail("No tickets found")


def get_ticket_details(p, files):
    ticket = row(TICKET_SQL + " WHERE t.ticketuid = ?", (p.get("cid", ""),))
    if not ticket:
        return fail("Unknown ticket")
    responses = rows("""SELECT '0' AS id, u.id AS userid, u.usertype, u.name AS username,
                               r.remark AS message, r.status, r.customer_contact, r.created_date
                        FROM ticket_responses r JOIN users u ON u.id = r.userid
                        WHERE r.ticketid = ? ORDER BY r.created_date, r.id""", (ticket["id"],))
    return {"success": 1, "ticketsDetail": [ticket] + [dict(ticket, **r) for r in responses]}


def ticket_response(p, files):
    ticket = row("SELECT id FROM tickets WHERE ticketuid = ?", (p.get("tuid", ""),))
    if not ticket:
        return fail("Unknown ticket")
    if p.get("status") not in ("resolve", "dissolve"):
        return fail("Status must be resolve or dissolve")
    if not row("SELECT id FROM users WHERE id = ?", (num(p, "userid"),)):
        return fail("Unknown user")
    contact = p.get("customer_contact") or "NO"
    db.execute("""INSERT INTO ticket_responses (ticketid, userid, remark, status, customer_contact,
                  created_date) VALUES (?, ?, ?, ?, ?, datetime('now', 'localtime'))""",
               (ticket["id"], num(p, "userid"), p.get("msg", ""), p["status"], contact))
    db.execute("UPDATE tickets SET status = ?, customer_contact = ? WHERE id = ?",
               (p["status"], contact, ticket["id"]))
    db.commit()
    return {"success": 1, "message": "Response recorded"}


def get_lowratings(p, files):
    sc, rng = scope(p), date_range(p)
    if not rng or not row("SELECT id FROM users WHERE id = ?", (num(p, "userId", "userid"),)):
        return fail()
    survey = rows(f"""
        SELECT f.id, c.id AS userId, c.name AS username, c.profile AS userProfile, c.phone AS userPhone,
               c.email AS userEmail, c.loginname AS userLoginName, c.address AS userAddress,
               c.city AS userCity, c.state AS userState, f.created_date,
               COALESCE(b.keyword1_title, 'null') AS keyword1_title,
               COALESCE(b.keyword2_title, 'null') AS keyword2_title,
               COALESCE(b.keyword3_title, 'null') AS keyword3_title,
               COALESCE(b.keyword4_title, 'null') AS keyword4_title,
               COALESCE(f.keyword1, 'null') AS keyword, COALESCE(f.keyword2, 'null') AS servername,
               COALESCE(f.keyword3, 'null') AS paxNo, COALESCE(f.keyword4, 'null') AS totalBill,
               ROUND(f.avg_score, 2) AS avgScore, f.low_count AS lowScore,
               f.aboutus AS aboutUsValue, f.tokenid
        FROM feedback_stats f JOIN customers c ON c.id = f.customerid JOIN branches b ON b.id = f.branchid
        WHERE {IN_SCOPE} AND f.low_count > 0 AND f.day BETWEEN :d1 AND :d2
        ORDER BY f.created_date DESC, f.id DESC""", dict(sc, d1=rng[0], d2=rng[1]))
    for s in survey:
        s["survey1"] = rows("""
            SELECT pg.id AS pageId, pg.name AS pageName, pg.type AS pageType, pc.id AS pcId,
                   pc.name AS pageConName, pc.type AS pageConType, v.value
            FROM feedback_values v JOIN page_contents pc ON pc.id = v.pcid JOIN pages pg ON pg.id = pc.pageid
            WHERE v.feedbackid = ? ORDER BY pg.sort, pc.sort""", (int(s.pop("id")),))
    return {"success": 1, "survey": survey} if survey else fail("No low ratings found")


def get_state(p, files):
    if "state_id" in p:
        found = rows("SELECT id, name FROM cities WHERE state_id = ? ORDER BY id", (num(p, "state_id"),))
        return {"success": 1, "cityDetail": found} if found else fail("No cities found")
    found = rows("SELECT id, name FROM states WHERE country_id = ? ORDER BY id", (num(p, "country_id"),))
    return {"success": 1, "statesDetail": found} if found else fail("No states found")


def edit_profile(p, files):
    uid = num(p, "uid")
    user = row("SELECT profileimage FROM users WHERE id = ?", (uid,))
    if not user:
        return fail("Unknown user")
    if "uname" not in p:
        return {"success": 1, "fileDetail": [{"fname": user["profileimage"]}]}
    db.execute("""UPDATE users SET name = ?, email = ?, phone = ?, address = ?, pincode = ?,
                  aboutme = ?, stateid = ?, cityid = ? WHERE id = ?""",
               (p.get("uname", ""), p.get("email", ""), p.get("phoneno", ""), p.get("address", ""),
                p.get("pincode", ""), p.get("aboutus", ""), num(p, "state"), num(p, "city"), uid))
    db.commit()
    return {"success": 1, "message": "Profile updated"}


def upload_image(p, files):
    image, uid = files.get("image"), num(p, "id")
    if not image or not image[1] or not row("SELECT id FROM users WHERE id = ?", (uid,)):
        return fail("Missing image or unknown user")
    ext = os.path.splitext(image[0] or "")[1]
    ext = ext if re.fullmatch(r"\.[A-Za-z0-9]{1,5}", ext) else ""
    fname = f"{uid}_{secrets.token_hex(8)}{ext}"
    with open(os.path.join(upload_dir, fname), "wb") as out:
        out.write(image[1])
    db.execute("UPDATE users SET profileimage = ? WHERE id = ?", (fname, uid))
    db.commit()
    return {"success": 1, "message": "Image uploaded", "fname": fname}


ROUTES = {
    "signin.php": signin,
    "subscriptionDetails.php": subscription_details,
    "report.php": report,
    "dailydetailreport.php": daily_detail_report,
    "branchIndDetails.php": branch_ind_details,
    "pagesScoreDetails.php": pages_score_details,
    "get_ticket.php": get_ticket,
    "get_ticket_details.php": get_ticket_details,
    "ticket_response.php": ticket_response,
    "get_lowratings.php": get_lowratings,
    "get_state.php": get_state,
    "edit_profile.php": edit_profile,
    "upload_image.php": upload_image,
}


# ----------------------------------------------------------------------------------- HTTP
def parse_multipart(content_type, body):
    """Returns (fields, files) of a multipart/form-data body; files: name -> (filename, bytes)."""
    msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
        b"Content-Type: " + content_type.encode() + b"\r\n\r\n" + body)
    fields, files = {}, {}
    for part in msg.iter_parts():
        name = part.get_param("name", header="content-disposition")
        if not name:
            continue
        data = part.get_payload(decode=True) or b""
        if part.get_filename() is not None:
            files[name] = (part.get_filename(), data)
        else:
            fields[name] = data.decode("utf-8", "replace")
    return fields, files


class Handler(BaseHTTPRequestHandler):
    def read_body(self):
        if self.headers.get("Transfer-Encoding", "").lower() == "chunked":
            body = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if size == 0:
                    self.rfile.readline()
                    return body
                body += self.rfile.read(size)
                self.rfile.readline()
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def handle_request(self, with_body):
        url = urlsplit(self.path)
        params, files = dict(parse_qsl(url.query, keep_blank_values=True)), {}
        if with_body:
            body, ctype = self.read_body(), self.headers.get("Content-Type", "")
            if ctype.lower().startswith("multipart/form-data"):
                fields, files = parse_multipart(ctype, body)
                params.update(fields)
            else:
                params.update(parse_qsl(body.decode("utf-8", "replace"), keep_blank_values=True))
        route = ROUTES.get(url.path.rstrip("/").rsplit("/", 1)[-1])
        code, answer = 404, {"success": 0}
        if route is not None:
            with db_lock:
                try:
                    code, answer = 200, route(params, files)
                except Exception as e:   # a bad request must not kill the connection silently
                    db.rollback()
                    code, answer = 500, fail(f"Server error: {e}")
        data = json.dumps(answer).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.handle_request(False)

    def do_POST(self):
        self.handle_request(True)

    def log_request(self, code="-", size="-"):
        pass   # quiet: no line per request (errors still go to stderr)


def main():
    global db, upload_dir
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument("--port", type=int, default=8080, help="port on 127.0.0.1 (0 = any free port)")
    ap.add_argument("--upload-dir", help="where upload_image.php stores files (default: a new temp dir)")
    a = ap.parse_args()
    upload_dir = a.upload_dir or tempfile.mkdtemp(prefix="stub-uploads-")
    os.makedirs(upload_dir, exist_ok=True)
    db = sqlite3.connect(":memory:", check_same_thread=False)
    for name in ("schema.sql", "seed.sql"):
        with open(os.path.join(HERE, name), encoding="utf-8") as f:
            db.executescript(f.read())
    server = ThreadingHTTPServer(("127.0.0.1", a.port), Handler)
    print(server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
