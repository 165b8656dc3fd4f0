#!/usr/bin/env python3
"""Stand-in for the app's job API (https://api.rabota.yandex.ru/1.0, Retrofit interface
com.yandex.mobile.job.network.JobHTTPClient): a small working server over a data file of
vacancies, companies and regions (data.json beside this file). Python 3 standard library only.

    python3 server.py --port N [--data file] [--page-size N] [--tls certfile keyfile]

Serves on 127.0.0.1 (HTTPS with --tls) under /1.0 and prints "READY <port>" once listening
(port 0 picks a free one). Every reply is the FrontResponse envelope of the app's network.response classes:
{"response": T} on success, {"error": {"code", "message"}} with an HTTP error status otherwise.

Data: a vacancy's "age" is seconds before the server started, so show-date (seconds, as the app
expects) is start - age and stays fresh; vacancy-ts is the show-date. Vacancies marked "archived"
are not actual: left out of searches, of /actual_vacancies and of favorites (counted as outdated),
still readable by /vacancy. Favorites live in memory per "Authorization: OAuth <token>", seeded
from the data file's "favorites". POST /event batches are kept in memory; GET /_events (also
/1.0/_events) lists them for tests. POST /_fail makes every API call answer 503 until POST /_ok.
GET /_img/<name>.png is a small PNG made here (company logos); "${base}" in the data file stands for this server's own URL.
"""
import argparse
import hashlib
import json
import math
import os
import ssl
import struct
import sys
import threading
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

BASE = "/1.0"
FILTERS = ("metro", "district-id", "salary", "employment", "schedule", "experience",
           "payment-interval", "industry")
PREVIEW_COMPANY = ("id", "name", "logo")
COMPANY_FIELDS = ("id", "name", "description", "url", "logo", "employees-count")
DETAIL_FIELDS = ("qualification", "duty", "term", "no-experience", "daily-payments",
                 "temporary-employment", "schedule", "email", "phones", "src-url", "partner-tag",
                 "partner-meta")


class ApiError(Exception):
    def __init__(self, status, code, message):
        super().__init__(message)
        self.status, self.code, self.message = status, code, message


def norm(text):
    return (text or "").lower().replace("ё", "е")


class JobApi:
    def __init__(self, data, page_size=None):
        self.started = int(time.time())
        self.page_size = int(page_size or data.get("page-size") or 20)
        self.status = data.get("api-status") or {"status": "ok", "message": ""}
        self.regions = {r["id"]: r for r in data.get("regions", [])}
        self.companies = {c["id"]: c for c in data.get("companies", [])}
        self.vacancies = {v["id"]: v for v in data.get("vacancies", [])}
        self.favorite_ids = {t: list(ids) for t, ids in (data.get("favorites") or {}).items()}
        self.events = []
        self.failing = False
        self.lock = threading.Lock()

    # --- vacancies --------------------------------------------------------------------------

    def show_date(self, v):
        return self.started - int(v.get("age", 0))

    def is_actual(self, v):
        return v is not None and not v.get("archived") and self.show_date(v) <= time.time()

    def company_of(self, v, fields):
        c = self.companies.get(v.get("company"))
        return {k: c[k] for k in fields if k in c} if c else None

    def preview(self, v):
        out = {"id": v["id"], "job-name": v.get("job-name"), "show-date": self.show_date(v)}
        company = self.company_of(v, PREVIEW_COMPANY)
        if company:
            out["company"] = company
        if v.get("salary"):
            out["salary"] = v["salary"]
        addresses = v.get("addresses") or []
        out["addresses"] = addresses[:1]
        out["addresses-count"] = len(addresses)
        return out

    def detail(self, v, known_company=None):
        out = self.preview(v)
        out["addresses"] = v.get("addresses") or []
        # The app names the company it already holds; that one comes back as id and name only.
        same = known_company is not None and known_company == v.get("company")
        company = self.company_of(v, ("id", "name") if same else COMPANY_FIELDS)
        if company:
            out["company"] = company
        out.update({k: v[k] for k in DETAIL_FIELDS if k in v})
        out["vacancy-ts"] = self.show_date(v)
        return out

    def in_region(self, rid, wanted):
        seen = set()
        while rid and rid not in seen:
            if rid == wanted:
                return True
            seen.add(rid)
            rid = (self.regions.get(rid) or {}).get("parent")
        return False

    def matches(self, v, q, with_filters):
        if q.get("company-id") is not None and v.get("company") != q["company-id"]:
            return False
        addresses = v.get("addresses") or []
        if q.get("rid") and not any(self.in_region(a.get("rid"), q["rid"]) for a in addresses):
            return False
        words = norm(q.get("search")).split()
        if words:
            company = self.companies.get(v.get("company")) or {}
            text = norm(" ".join(str(x or "") for x in (
                v.get("job-name"), company.get("name"), v.get("qualification"), v.get("duty"),
                v.get("term"))))
            if not all(w in text for w in words):
                return False
        return not with_filters or self.matches_filters(v, q, addresses)

    @staticmethod
    def matches_filters(v, q, addresses):
        metro = {str(m) for m in q.get("metro") or []}
        districts = {str(d) for d in q.get("district-id") or []}
        # Metro stations and districts both place the vacancy: either one is enough.
        if metro or districts:
            if not any(metro & {str(m) for m in a.get("metro") or []}
                       or str(a.get("district-id")) in districts for a in addresses):
                return False
        if q.get("salary"):
            s = v.get("salary") or {}
            if max(s.get("from") or 0, s.get("to") or 0) < int(q["salary"]):
                return False
        flags = (("employment", "TEMPORARY_EMPLOYMENT", "temporary-employment"),
                 ("experience", "NO_EXPERIENCE", "no-experience"),
                 ("payment-interval", "DAILY", "daily-payments"))
        for key, value, field in flags:
            if q.get(key) and (q[key] != value or not v.get(field)):
                return False
        if q.get("schedule") and v.get("schedule") != q["schedule"]:
            return False
        if q.get("industry") and str(v.get("industry")) != str(q["industry"]):
            return False
        return True

    def select(self, q, with_filters, before=None, after=None):
        out = []
        for v in self.vacancies.values():
            shown = self.show_date(v)
            if not self.is_actual(v) or (before is not None and shown > before):
                continue
            if after is not None and shown <= after:
                continue
            if self.matches(v, q, with_filters):
                out.append(v)
        return out

    def run_search(self, q):
        """Hits of a Search body: (vacancies in order, meta without paging)."""
        before = int(q.get("before-ts") or time.time())
        hits = self.select(q, True, before=before)
        no_filters = False
        if not hits and any(q.get(k) not in (None, "", []) for k in FILTERS):
            # Nothing matches the filters: answer without them and say so.
            hits = self.select(q, False, before=before)
            no_filters = bool(hits)
        if q.get("sort") == "salary":
            key = lambda v: (max((v.get("salary") or {}).get("from") or 0,
                                 (v.get("salary") or {}).get("to") or 0), self.show_date(v))
        else:
            key = lambda v: (self.show_date(v), v["id"])
        hits.sort(key=key, reverse=True)
        return hits, {"before-ts": before, "total-count": len(hits), "no-filters": no_filters}

    # --- endpoints ----------------------------------------------------------------------------

    def api_status(self, query, body, token):
        return self.status

    def region(self, query, body, token):
        try:
            lat, lon = float(query["lat"][0]), float(query["lon"][0])
        except (KeyError, ValueError):
            raise ApiError(400, "BAD_REQUEST", "lat and lon are required numbers")
        placed = [r for r in self.regions.values() if "lat" in r and "lon" in r]
        if not placed:
            raise ApiError(404, "NOT_FOUND", "no regions with coordinates")
        nearest = min(placed, key=lambda r: distance(lat, lon, r["lat"], r["lon"]))
        return {"rid": nearest["id"], "name": nearest["name"]}

    def search(self, query, body, token):
        hits, meta = self.run_search(body)
        page = max(int(body.get("page-num") or 1), 1)
        start = (page - 1) * self.page_size
        meta["done"] = start + self.page_size >= len(hits)
        return {"vacancies": [self.preview(v) for v in hits[start:start + self.page_size]],
                "meta": meta}

    def search_hits(self, query, body, token):
        hits, meta = self.run_search(body)
        meta["done"] = True
        return {"vacancies": [], "meta": meta}

    def new_vacancies(self, query, body, token):
        after = body.get("before-ts")
        count = len(self.select(body, True, after=int(after))) if after else 0
        return {"new-vacancies": count}

    def actual_vacancies(self, query, body, token):
        found = [self.vacancies.get(str(i)) for i in body.get("ids") or []]
        return {"vacancy-times": [{"id": v["id"], "time": self.show_date(v)}
                                  for v in found if self.is_actual(v)]}

    def company(self, query, body, token):
        c = self.companies.get(as_int(body.get("id")))
        if c is None:
            raise ApiError(404, "NOT_FOUND", "no company %s" % body.get("id"))
        return {"company": {k: c[k] for k in COMPANY_FIELDS if k in c}}

    def vacancy(self, query, body, token):
        v = self.vacancies.get(str(body.get("id")))
        if v is None:
            raise ApiError(404, "NOT_FOUND", "no vacancy %s" % body.get("id"))
        return {"vacancies": [self.detail(v, as_int(body.get("company-id")))]}

    def event(self, query, body, token):
        events = body.get("events")
        if not isinstance(events, list):
            raise ApiError(400, "BAD_REQUEST", "events must be a list")
        with self.lock:
            self.events.append({"time": int(time.time()), "token": token, "events": events})
        return {"ok": True}

    def favorites(self, query, body, token, change=False):
        if not token:
            raise ApiError(401, "UNAUTHORIZED", "an OAuth token is required")
        with self.lock:
            ids = self.favorite_ids.setdefault(token, [])
            if change:
                for i in body.get("added") or []:
                    if str(i) not in ids:
                        ids.append(str(i))
                for i in body.get("removed") or []:
                    if str(i) in ids:
                        ids.remove(str(i))
            active = [i for i in ids if self.is_actual(self.vacancies.get(i))]
            outdated = len(ids) - len(active)
            ids[:] = active
        return {"active": active, "outdated": outdated}

    def sync_favorites(self, query, body, token):
        return self.favorites(query, body, token, change=True)

    def recorded_events(self):
        with self.lock:
            return list(self.events)


def png(name, size=64):
    """A square RGB PNG filled with a colour that comes from name."""
    fill = bytes(96 + c % 128 for c in hashlib.md5(name.encode("utf-8")).digest()[:3])
    rows = (b"\x00" + fill * size) * size

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


def as_int(value):
    try:
        return int(value)
    except (TypeError, ValueError):
        return None


def distance(lat1, lon1, lat2, lon2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    dp, dl = p2 - p1, math.radians(lon2 - lon1)
    a = math.sin(dp / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(dl / 2) ** 2
    return 2 * 6371.0 * math.asin(math.sqrt(a))


ROUTES = {
    ("GET", "/api_status"): "api_status",
    ("GET", "/region"): "region",
    ("POST", "/search"): "search",
    ("POST", "/new_vacancies"): "new_vacancies",
    ("POST", "/search_hits"): "search_hits",
    ("POST", "/actual_vacancies"): "actual_vacancies",
    ("POST", "/company"): "company",
    ("POST", "/vacancy"): "vacancy",
    ("POST", "/event"): "event",
    ("PATCH", "/favorites"): "sync_favorites",
    ("GET", "/favorites"): "favorites",
}


class Handler(BaseHTTPRequestHandler):
    api = None
    failing = False
    protocol_version = "HTTP/1.1"

    def do_GET(self):
        self.dispatch("GET")

    def do_POST(self):
        self.dispatch("POST")

    def do_PATCH(self):
        self.dispatch("PATCH")

    def dispatch(self, method):
        url = urlsplit(self.path)
        try:
            body = self.read_body()
            if method == "GET" and url.path in ("/_events", BASE + "/_events"):
                return self.reply(200, {"response": self.api.recorded_events()})
            if method == "POST" and url.path in ("/_fail", "/_ok"):
                Handler.failing = url.path == "/_fail"
                return self.reply(200, {"response": {"failing": Handler.failing}})
            if Handler.failing:
                raise ApiError(503, "UNAVAILABLE", "the stand-in was told to fail")
            if method == "GET" and url.path.startswith("/_img/") and url.path.endswith(".png"):
                return self.send(200, png(url.path), "image/png")
            if not url.path.startswith(BASE + "/"):
                raise ApiError(404, "NOT_FOUND", "unknown path %s" % url.path)
            name = ROUTES.get((method, url.path[len(BASE):]))
            if name is None:
                raise ApiError(404, "NOT_FOUND", "no %s %s" % (method, url.path))
            if method != "GET" and not isinstance(body, dict):
                raise ApiError(400, "BAD_REQUEST", "a JSON object body is required")
            result = getattr(self.api, name)(parse_qs(url.query), body or {}, self.token())
            self.reply(200, {"response": result})
        except ApiError as e:
            self.reply(e.status, {"error": {"code": e.code, "message": e.message}})
        except Exception as e:  # a bad field type in a body, for instance
            self.reply(400, {"error": {"code": "BAD_REQUEST", "message": repr(e)}})

    def read_body(self):
        length = int(self.headers.get("Content-Length") or 0)
        if not length:
            return None
        try:
            return json.loads(self.rfile.read(length).decode("utf-8"))
        except ValueError:
            raise ApiError(400, "BAD_REQUEST", "the body is not JSON")

    def token(self):
        auth = (self.headers.get("Authorization") or "").split(None, 1)
        return auth[1].strip() if len(auth) == 2 and auth[0].lower() == "oauth" else None

    def reply(self, status, obj):
        self.send(status, json.dumps(obj, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def send(self, status, data, kind):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def handle(self):
        try:
            super().handle()
        except ssl.SSLError as e:  # a client that refused the certificate, with --tls
            self.log_message("TLS: %s", e)

    def log_message(self, fmt, *args):
        sys.stderr.write("jobapi: " + (fmt % args) + "\n")


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the app's job API.")
    parser.add_argument("--port", type=int, default=0)
    parser.add_argument("--tls", nargs=2, metavar=("CERTFILE", "KEYFILE"), help="serve HTTPS")
    parser.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"))
    parser.add_argument("--page-size", type=int, default=None)
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    base = "%s://127.0.0.1:%d" % ("https" if args.tls else "http", server.server_address[1])
    with open(args.data, encoding="utf-8") as f:
        Handler.api = JobApi(json.loads(f.read().replace("${base}", base)), args.page_size)
    if args.tls:
        context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        context.load_cert_chain(*args.tls)
        server.socket = context.wrap_socket(server.socket, server_side=True, do_handshake_on_connect=False)
    server.daemon_threads = True
    print("READY %d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
