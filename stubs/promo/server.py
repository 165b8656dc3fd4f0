#!/usr/bin/env python3
"""Stand-in for the promo campaigns server of the bundled banner library com.yandex.promolib: the
host that CampaignUrlBuilder puts before YPLConfiguration's campaigns path (BuildConfig
DEFAULT_CAMPAIGNS_URL_PATH "v3/campaigns"), and the host of the banner images its answer names. The
app reaches it through the system property promolib.ads.url. Standard library only.
Usage: python3 server.py --port N [--data file]. Serves plain HTTP on 127.0.0.1 and prints
"READY <port>" once listening (port 0 picks a free one).
  GET /v3/campaigns?pkg=&uuid=&api_level=&...   the data file (campaigns.xml beside this file), as
      text/xml, with ${base} replaced by this server's URL; the query is only recorded (the
      library itself filters campaigns by their show/hide conditions)
  GET /images/<name>.png[?w=&h=]                a PNG made here (default 320x100), its colour from name
  GET /_requests                                JSON list of the requests so far: method, path,
      query (name -> value), user_agent
The XML form (CampaignXmlParser): <campaigns display_interval empty_interval> of <campaign id> with
<priority/>, <max_exposures/>, <hide_conditions>/<show_conditions> of <package_installed
version_min version_max>pkg</package_installed>, and <banner type=text|image|fullscreen position
timeout sufficient_exposure_time> with <href/> <image/> <icon/> <title/> <text/> <serp_position/>
<confirm_button_caption position/> <cancel_button_caption/> <show_continue_button/>
<show_cancel_button/> <show_on_first_run/>. The parser cannot read an empty tag.
"""
import argparse
import hashlib
import json
import os
import re
import struct
import sys
import threading
import xml.etree.ElementTree as ET
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

CAMPAIGNS_PATH = "/v3/campaigns"


def png(name, w=320, h=100):
    """An RGB PNG of w x h: a fill whose colour comes from name, with a darker 4-pixel frame."""
    w, h = max(1, min(w, 2048)), max(1, min(h, 2048))
    fill = hashlib.md5(name.encode("utf-8")).digest()[:3]
    fill = bytes(96 + c % 128 for c in fill)
    edge = bytes(c // 2 for c in fill)
    inner = b"\x00" + edge * min(4, w) + fill * max(0, w - 8) + edge * max(0, min(4, w - 4))
    frame = b"\x00" + edge * w
    rows = [frame if y < 4 or y >= h - 4 else inner for y in range(h)]

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(b"".join(rows))) + chunk(b"IEND", b""))


def check(text):
    """Fails early on data that CampaignXmlParser would drop: bad XML, an empty tag, a campaign
    without id or banner, an unknown banner type."""
    root = ET.fromstring(text.replace("${base}", "http://127.0.0.1"))
    if root.tag != "campaigns":
        raise ValueError("the root element must be <campaigns>")
    for el in root.iter():
        if el.tag not in ("campaigns", "campaign", "banner", "hide_conditions", "show_conditions") \
                and not (el.text or "").strip():
            raise ValueError("empty <%s>: the parser cannot read it, leave it out" % el.tag)
    for c in root.iter("campaign"):
        banner = c.find("banner")
        if not c.get("id") or banner is None:
            raise ValueError("every <campaign> needs an id and a <banner>")
        if banner.get("type") not in ("text", "image", "fullscreen"):
            raise ValueError("campaign %s: banner type must be text, image or fullscreen" % c.get("id"))
    return len(root.findall("campaign"))


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    data = ""
    requests = []
    lock = threading.Lock()

    def send(self, status, body, kind):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlsplit(self.path)
        path = re.sub(r"/+", "/", url.path).rstrip("/") or "/"
        query = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        if path == "/_requests":
            with self.lock:
                body = json.dumps(self.requests, ensure_ascii=False, indent=1)
            return self.send(200, body.encode("utf-8"), "application/json; charset=utf-8")
        with self.lock:
            self.requests.append({"method": "GET", "path": path, "query": query,
                                  "user_agent": self.headers.get("User-Agent")})
        if path == CAMPAIGNS_PATH:
            base = "http://" + (self.headers.get("Host") or "%s:%d" % self.server.server_address)
            return self.send(200, self.data.replace("${base}", base).encode("utf-8"),
                             "text/xml; charset=utf-8")
        m = re.fullmatch(r"/images/([\w.-]+)\.png", path)
        if m:
            try:
                w, h = int(query.get("w", 320)), int(query.get("h", 100))
            except ValueError:
                w, h = 320, 100
            return self.send(200, png(m.group(1), w, h), "image/png")
        self.send(404, b"<error>not found</error>", "text/xml; charset=utf-8")

    def log_message(self, fmt, *args):
        pass


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the promo campaigns server.")
    parser.add_argument("--port", type=int, default=0)
    here = os.path.dirname(os.path.abspath(__file__))
    parser.add_argument("--data", default=os.path.join(here, "campaigns.xml"))
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as fh:
        Handler.data = fh.read()
    try:
        check(Handler.data)
    except (ValueError, ET.ParseError) as e:
        sys.exit("%s: %s" % (args.data, e))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("READY %d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
