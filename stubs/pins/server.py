#!/usr/bin/env python3
"""Stand-in for the SSL pins server of the bundled pinning library com.yandex.sslpinning (the
TrustConfiguration pinsUrl, a placeholder; the app reaches this one through the system property
sslpinning.pins.url, read in PinningTrustManager.pinsUrl). Standard library only.

    python3 server.py --port N --cert file.pem [--cert ...] [--pin sha256/...] [--tls cert key]

Serves on 127.0.0.1 (HTTPS with --tls) and prints "READY <port>" once listening (port 0 picks a
free one). GET on any path with app_id and app_version in the query (uuid too when the app has
one), as PinsRequest sends it, answers {"pins": ["sha256/<base64>", ...]}: per certificate in each
PEM file, the Base64 of the SHA-256 of its SubjectPublicKeyInfo (TrustUtil.toPin), then any --pin
as given. A query without app_id or app_version gets 400. GET /_requests lists the queries seen.
"""
import argparse
import base64
import hashlib
import json
import re
import ssl
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

PEM_CERT = re.compile(rb"-----BEGIN CERTIFICATE-----(.+?)-----END CERTIFICATE-----", re.S)


def der_item(data, pos):
    """(tag, start of content, end of content) of the DER item at pos."""
    tag, length = data[pos], data[pos + 1]
    pos += 2
    if length & 0x80:
        count = length & 0x7F
        length = int.from_bytes(data[pos:pos + count], "big")
        pos += count
    return tag, pos, pos + length


def spki(der):
    """The DER SubjectPublicKeyInfo of a DER certificate."""
    _, pos, _ = der_item(der, 0)  # Certificate SEQUENCE
    _, pos, _ = der_item(der, pos)  # tbsCertificate SEQUENCE
    tag, _, end = der_item(der, pos)
    if tag == 0xA0:  # [0] version
        pos = end
    for _ in range(5):  # serialNumber, signature, issuer, validity, subject
        pos = der_item(der, pos)[2]
    tag, start, end = der_item(der, pos)
    if tag != 0x30:
        raise ValueError("no SubjectPublicKeyInfo")
    return der[pos:end]


def pins_of(path):
    with open(path, "rb") as f:
        blocks = PEM_CERT.findall(f.read())
    if not blocks:
        raise ValueError("no certificate in " + path)
    return ["sha256/" + base64.b64encode(hashlib.sha256(spki(base64.b64decode(b))).digest()).decode()
            for b in blocks]


class Handler(BaseHTTPRequestHandler):
    pins = []
    seen = []
    lock = threading.Lock()

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path == "/_requests":
            with self.lock:
                return self.reply(200, {"requests": list(self.seen)})
        query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        with self.lock:
            self.seen.append(dict(query, path=url.path))
        missing = [k for k in ("app_id", "app_version") if k not in query]
        if missing:
            return self.reply(400, {"error": "missing " + ", ".join(missing)})
        self.reply(200, {"pins": self.pins})

    def reply(self, status, body):
        data = json.dumps(body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def handle(self):
        try:
            super().handle()
        except ssl.SSLError as e:  # a client that refused the certificate, with --tls
            self.log_message("TLS: %s", e)

    def log_message(self, fmt, *args):
        sys.stderr.write("pins: " + (fmt % args) + "\n")


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the SSL pins server.")
    parser.add_argument("--port", type=int, default=0)
    parser.add_argument("--cert", action="append", default=[], help="PEM file; every certificate in it is pinned")
    parser.add_argument("--pin", action="append", default=[], help="a pin served as given")
    parser.add_argument("--tls", nargs=2, metavar=("CERTFILE", "KEYFILE"))
    args = parser.parse_args()
    if not args.cert and not args.pin:
        parser.error("give at least one --cert or --pin")
    pins = []
    for path in args.cert:
        pins.extend(p for p in pins_of(path) if p not in pins)
    Handler.pins = pins + [p for p in args.pin if p not in pins]
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    if args.tls:
        context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        context.load_cert_chain(*args.tls)
        server.socket = context.wrap_socket(server.socket, server_side=True, do_handshake_on_connect=False)
    print("READY %d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
