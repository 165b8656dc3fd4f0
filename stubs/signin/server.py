#!/usr/bin/env python3
"""Stand-in for the sign-in service of the bundled account manager com.yandex.auth: its OAuth token
host (OauthUrlBuilder) and registrator host (RegistratorUrlBuilder, RegistrationApi), on one host.
Accounts come from a data file (data.json beside this file); all state is in memory. Standard
library only. Usage: python3 server.py --port N [--data file] [--tls certfile keyfile]. Serves
HTTP (HTTPS with --tls) on 127.0.0.1 and prints "READY <port>" once listening (port 0 picks a free
one). POST bodies are forms; the query string (the app's statistics params) is ignored; a trailing
slash is optional on every path.
  POST /token, /1/token   grant_type password | x-token | sessionid | authorization_code
  POST /1/login/  /1/user_info  /1/bundle/auth/x_token/  /1/account/subscription/<id>/
  POST /1/track/  /1/track/<track_id>/  /1/statbox/  /1/suggest/login|language|country/
  POST /1/validation/login|password|hint/  /1/bundle/validate/phone_number/  /1/questions/
  POST /1/captcha/generate/  /1/captcha/check/  /1/bundle/phone/confirm/submit|commit/
  POST /1/account/register/simple|phone|phonish|uncompleted/setpassword/  /1/oauth/token/
  POST /1/social_token  /1/external_auth_by_login
  GET  /broker2/start (social broker, see SignIn.broker_start)  POST /1/external_auth_by_oauth
  POST /broker2/native_start (provider_token: redirect to retpath with x_token and uid)
  POST /_social (status=S: the next broker start returns status S; task=fail: its task then fails)
  GET  /captcha/<key>.png (the answer's digits)  /client/<id> (scope label)  /_sms (codes sent)
  POST /_expire (test switch: every registration track expires)
Token errors: {"error", "error_description"} (AuthResponse and subclasses). Registrator replies:
{"status": "ok", ...}, or HTTP 400 {"status": "error", "errors": [...]} with {code, message, field}
objects on /1/ paths (FieldErrorMap) and bare strings on /1/bundle/ and subscription paths
(PhoneErrorMap, ErrorStatusResponse). Captcha answers and SMS codes are also printed to stderr.
Data: "accounts": [{login, password, uid, display_name, avatar_url?, email?, sessionid?, am_codes?,
captcha?, xtoken?}] (an x-token is minted when absent); top level "captcha" (ask on every password
login), "captcha_answer" (fixed answer, else random digits), "sms_code", "subscription_not_allowed",
"payment_clients" (client ids whose password grant gives a payment token "pt-..." instead of the x-token).
"""
import argparse
import json
import os
import re
import secrets
import struct
import ssl
import sys
import threading
import traceback
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlencode, urlsplit

YEAR = 31536000
DIGITS = ["111101101101111", "010110010010111", "111001111100111", "111001111001111",
          "101101111001001", "111100111001111", "111100111101111", "111001010010010",
          "111101111101111", "111101111001111"]
QUESTIONS = [(0, "Not selected"), (1, "Mother's maiden name"), (2, "Favourite dish"),
             (3, "Name of your first pet"), (4, "Your favourite book"), (99, "Your own question")]


def png(text, scale=8):
    """A grayscale PNG of the digits in text, dark on light, in a 3x5 pixel font."""
    w, h = (len(text) * 4 + 1) * scale, 7 * scale

    def dark(gx, gy):
        return 0 <= gy < 5 and 0 <= gx < len(text) * 4 and gx % 4 < 3 and \
            DIGITS[int(text[gx // 4])][gy * 3 + gx % 4] == "1"
    rows = [b"\x00" + bytes(30 if dark(x // scale - 1, y // scale - 1) else 235 for x in range(w))
            for y in range(h)]

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 0, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(b"".join(rows))) + chunk(b"IEND", b""))


class Refused(Exception):
    def __init__(self, body, http=400):
        self.body, self.http = body, http


def oauth_error(error, description):
    return Refused({"error": error, "error_description": description})


def err(code, field, message=None):
    return {"code": code, "message": message or "%s: %s" % (field, code), "field": field}


def refuse(*errors):
    return Refused({"status": "error", "errors": list(errors)})


def need(value, refusal):
    if not value:
        raise refusal
    return value


def with_query(url, params):
    return url + ("&" if "?" in url else "?") + urlencode(params)


class SignIn:
    def __init__(self, data):
        self.data = data
        self.lock = threading.Lock()
        self.accounts = []
        for a in data.get("accounts", []):
            self.add_account(dict(a))
        self.oauth = {}        # OAuth token -> (uid, client_id)
        self.minted = {}       # (x-token, client_id) -> OAuth token
        self.captchas = {}     # key -> answer
        self.social = {}       # POST /_social's request for the next broker start
        self.tasks = {}        # broker task_id -> uid, or None for a task that fails
        self.tracks = {}       # track_id -> dict
        self.sms = {}          # international number -> code

    # accounts
    def add_account(self, a):
        a["uid"] = str(a.get("uid") or max([int(x["uid"]) for x in self.accounts] + [4000000000]) + 1)
        a.setdefault("xtoken", "xt-" + secrets.token_hex(16))
        a["am_codes"] = list(a.get("am_codes") or [])
        self.accounts.append(a)
        return a

    def find(self, key, value):
        value = (value or "").strip()
        for a in self.accounts:
            if key == "login" and value and value.lower() in (a["login"].lower(), (a.get("email") or "").lower()):
                return a
            field = a.get(key)
            if key != "login" and value and (value in field if isinstance(field, list) else field == value):
                return a
        return None

    def by_xtoken(self, token):
        token = re.sub(r"^OAuth\s+", "", token or "")
        return self.find("xtoken", token)

    # token endpoint
    def token_reply(self, a, token):
        return {"token_type": "bearer", "access_token": token, "expires_in": YEAR, "uid": a["uid"]}

    def token(self, f):
        grant = f.get("grant_type")
        if not f.get("client_id"):
            raise oauth_error("invalid_client", "Client not found")
        required = {"password": ("username", "password"), "x-token": ("access_token",),
                    "authorization_code": ("code",), "sessionid": ("sessionid",)}
        if grant not in required:
            raise oauth_error("unsupported_grant_type", "Unsupported grant type: %s" % grant)
        for name in required[grant]:
            if f.get(name) is None:
                raise oauth_error("invalid_request", "%s not in POST" % name)
        if grant == "password":
            a = self.find("login", f["username"])
            if self.data.get("captcha") or (a and a.get("captcha")):
                key = f.get("x_captcha_key")
                if not key:
                    raise self.captcha_required("CAPTCHA required")
                if not self.check_captcha(key, f.get("x_captcha_answer")):
                    raise self.captcha_required("Wrong CAPTCHA answer")
            if not a or a.get("password") is None or a["password"] != f["password"]:
                raise oauth_error("invalid_grant", "login or password is not valid")
            if f["client_id"] in self.data.get("payment_clients", []):  # a payment token, not the x-token
                return self.token_reply(a, self.mint(a, f["client_id"], "pt-"))
            return self.token_reply(a, a["xtoken"])
        if grant == "x-token":
            a = need(self.by_xtoken(f["access_token"]), oauth_error("invalid_grant", "expired_token"))
            return self.token_reply(a, self.mint(a, f["client_id"], "oa-"))
        if grant == "sessionid":
            a = need(self.find("sessionid", f["sessionid"]), oauth_error("invalid_grant", "Session not valid"))
            return self.token_reply(a, a["xtoken"])
        a = need(self.find("am_codes", f["code"]), oauth_error("invalid_grant", "Code has expired"))
        a["am_codes"].remove(f["code"])
        return self.token_reply(a, a["xtoken"])

    def mint(self, a, client_id, prefix):
        """The account's OAuth token for the client, made once."""
        key = (a["xtoken"], client_id)
        if key not in self.minted:
            self.minted[key] = prefix + secrets.token_hex(16)
            self.oauth[self.minted[key]] = (a["uid"], client_id)
        return self.minted[key]

    # captchas
    def new_captcha(self):
        key = secrets.token_hex(8)
        self.captchas[key] = str(self.data.get("captcha_answer") or secrets.randbelow(9000) + 1000)
        print("captcha %s: %s" % (key, self.captchas[key]), file=sys.stderr, flush=True)
        return key, "%s/captcha/%s.png" % (self.base, key)

    def check_captcha(self, key, answer):
        right = self.captchas.pop(key, None)
        return right is not None and (answer or "").strip() == right

    def captcha_required(self, description):
        key, url = self.new_captcha()
        return Refused({"error": "403", "error_description": description,
                        "x_captcha_key": key, "x_captcha_url": url}, 403)

    # checks on the registration form
    def login_errors(self, login):
        login = login or ""
        rules = [(not login, "empty"), (len(login) > 30, "toolong"),
                 (re.search(r"[^a-zA-Z0-9.-]", login), "prohibitedsymbols"),
                 (login[:1].isdigit(), "startswithdigit"), (login.startswith("."), "startswithdot"),
                 (login.startswith("-"), "startswithhyphen"), (login.endswith("-"), "endswithhyphen"),
                 (login.endswith("."), "endswithdot"), (".." in login, "doubleddot"),
                 ("--" in login, "doubledhyphen"), (".-" in login, "dothyphen"),
                 ("-." in login, "hyphendot"), (self.find("login", login), "notavailable")]
        return [err(code, "login") for bad, code in rules if bad][:1]

    @staticmethod
    def password_errors(password, login):
        password = password or ""
        rules = [(not password, "empty"), (0 < len(password) < 6, "tooshort"),
                 (len(password) > 255, "toolong"),
                 (any(not 33 <= ord(c) <= 126 for c in password), "prohibitedsymbols"),
                 (login and password.lower() == login.lower(), "likelogin")]
        return [err(code, "password") for bad, code in rules if bad][:1]

    @staticmethod
    def hint_errors(f):
        qid = f.get("hint_question_id")
        question, answer = [(f.get(k) or "").strip() for k in ("hint_question", "hint_answer")]
        n = int(qid) if qid and re.fullmatch(r"-?\d+", qid) else -1
        rules = [(qid is not None and n < 1, "toolow", "hint_question_id"),
                 (n >= 1 and n not in dict(QUESTIONS), "toohigh", "hint_question_id"),
                 (qid is None and not question, "empty", "hint_question"),
                 (len(question) > 100, "toolong", "hint_question"),
                 (not answer, "empty", "hint_answer"), (len(answer) > 100, "toolong", "hint_answer")]
        return [err(code, field) for bad, code, field in rules if bad]

    @staticmethod
    def phone(number):
        """(digits, international form) of a phone number, or None if it is not one."""
        digits = re.sub(r"[\s()+-]", "", number or "")
        if not re.fullmatch(r"\d{10,15}", digits):
            return None
        if len(digits) == 10 or (len(digits) == 11 and digits[0] == "8"):
            digits = "7" + digits[-10:]
        if len(digits) == 11 and digits[0] == "7":
            return digits, "+7 %s %s-%s-%s" % (digits[1:4], digits[4:7], digits[7:9], digits[9:])
        return digits, "+" + digits

    def track(self, f, bundle=False):
        return need(self.tracks.get(f.get("track_id")),
                    refuse("track.not_found" if bundle else err("unknowntrack", "track_id", "Unknown track")))

    def new_track(self, **fields):
        tid = secrets.token_hex(16)
        self.tracks[tid] = fields
        return {"status": "ok", "track_id": tid}

    def holder(self, token, bundle=False):
        """The account whose x-token this is, else refused."""
        return need(self.by_xtoken(token),
                    refuse("oauth_token.invalid" if bundle else err("invalid", "token", "Invalid token")))

    def form_errors(self, f, login, new_login=True):
        errors = (self.login_errors(login) if new_login else []) + self.password_errors(f.get("password"), login)
        return errors + ([] if f.get("eula_accepted") == "true" else [err("notaccepted", "eula_accepted")])

    def register(self, path, f, t):
        errors, phonish = [], path.endswith("phonish")
        if not phonish:
            errors = self.form_errors(f, f.get("login"))
        if path.endswith("simple"):
            errors += self.hint_errors(f)
            if not t.get("captcha_solved"):
                errors.append(err("notchecked", "captcha", "Captcha not solved"))
        elif not t.get("phone_confirmed"):
            errors.append(err("notconfirmed", "phone_number", "Phone not confirmed"))
        elif phonish and self.find("phone", t["phone"]):
            errors.append(err("notavailable", "phone_number", "Phone already registered"))
        if errors:
            raise refuse(*errors)
        login = t["phone"] if phonish else f["login"]
        name = ("%s %s" % (f.get("firstname") or "", f.get("lastname") or "")).strip() or login
        a = self.add_account({"login": login, "password": f.get("password"), "phone": t.get("phone"),
                              "display_name": name, "phonish": phonish})
        t["uid"] = a["uid"]
        print("registered %s (uid %s)" % (login, a["uid"]), file=sys.stderr, flush=True)
        return {"status": "ok", "uid": a["uid"]}

    # registrator endpoints
    def post(self, path, f, headers):
        ok = {"status": "ok"}
        if path in ("/token", "/1/token"):
            return self.token(f)
        if path == "/_expire":
            self.tracks.clear()
            return ok
        if path == "/1/login":
            a = self.holder(f.get("token"))
            return dict(ok, login=a["login"], uid=a["uid"])
        if path == "/1/user_info":
            a = self.holder(f.get("token"))
            return dict(ok, login="" if a.get("social") else a["login"], uid=a["uid"],
                        display_name=a.get("display_name") or a["login"],
                        default_avatar=a.get("avatar_url") or "", is_avatar_empty=not a.get("avatar_url"),
                        staff=False, betatester=False)
        if path == "/1/bundle/auth/x_token":
            a = self.holder(headers.get("Ya-Consumer-Authorization"), bundle=True)
            if f.get("type") != "x-token":
                raise refuse("type.invalid")
            return self.new_track(type="authorize", uid=a["uid"], retpath=f.get("retpath"))
        m = re.fullmatch(r"/1/account/subscription/(\d+)", path)
        if m:
            token = re.sub(r"^OAuth\s+", "", headers.get("Ya-oauth-header") or "")
            a = self.find("uid", self.oauth.get(token, (None,))[0]) or self.holder(token, bundle=True)
            if int(m.group(1)) in self.data.get("subscription_not_allowed", []):
                raise refuse("subscriptionnotallowed")
            if a.get("password") is None:
                raise refuse("requiresaccountwithpassword")
            return ok
        if path == "/1/track":
            a = self.holder(f["token"]) if f.get("token") is not None else {}
            return self.new_track(type=f.get("track_type") or "register", uid=a.get("uid"))
        m = re.fullmatch(r"/1/track/([0-9a-f]+)", path)
        if m:  # PhoneSubmitTask's save step: track_id, uid, login, language, have_password
            t = self.track({"track_id": m.group(1)})
            t.update((k, v) for k, v in f.items() if k not in ("track_id", "uid"))
            a = self.find("uid", t.get("uid"))
            if a and f.get("login") and a.get("phonish") and not self.find("login", f["login"]):
                a["login"] = f["login"]
            return ok
        fixed = {"/1/statbox": {}, "/1/suggest/country": {"country": ["ru"]},
                 "/1/questions": {"questions": [{"id": i, "value": v} for i, v in QUESTIONS]}}
        if path in fixed:
            return dict(ok, **fixed[path])
        if f.get("track_id") is not None and not path.startswith("/1/bundle/"):
            self.track(f)
        if path == "/1/validation/login":
            return dict(ok, validation_errors=self.login_errors(f.get("login")))
        if path == "/1/validation/password":
            password = f.get("password") or ""
            weak = password.isdigit() or password.isalpha()
            return dict(ok, validation_errors=self.password_errors(password, f.get("login")),
                        validation_warnings=[err("weak", "password")] if weak else [])
        if path == "/1/validation/hint":
            return dict(ok, validation_errors=self.hint_errors(f))
        if path == "/1/suggest/login":
            first, last = [re.sub(r"[^a-z]", "", (f.get(k) or "").lower()) for k in ("firstname", "lastname")]
            base = [first + "." + last, first + last, last + "." + first, first[:1] + last,
                    first + "-" + last, (f.get("login") or "") + "2"] if first and last else []
            base.append("%s%d" % (first or last or "user", 1000 + secrets.randbelow(9000)))
            free = [x for x in dict.fromkeys(base) if x and not self.login_errors(x)]
            return dict(ok, suggested_logins=free[:5])
        if path == "/1/suggest/language":
            return dict(ok, language=(f.get("display_language") or "ru")[:2])
        if path == "/1/captcha/generate":
            t = self.track(f)
            key, url = self.new_captcha()
            t["captcha_solved"] = False
            return dict(ok, key=key, image_url=url)
        if path == "/1/captcha/check":
            t = self.track(f)
            t["captcha_solved"] = self.check_captcha(f.get("key"), f.get("answer"))
            return dict(ok, correct=t["captcha_solved"])
        if path == "/1/bundle/validate/phone_number":
            number = f.get("phone_number") or f.get("number")
            p = need(self.phone(number), refuse("phone_number.invalid" if number else "phone_number.empty"))
            return dict(ok, phone_number={"original": number, "e164": "+" + p[0], "international": p[1]})
        if path == "/1/bundle/phone/confirm/submit":
            t = self.track(f, bundle=True)
            p = need(self.phone(f.get("number")), refuse("number.invalid" if f.get("number") else "number.empty"))
            t.update(phone=p[1], phone_confirmed=False)
            self.sms[p[1]] = t["code"] = str(self.data.get("sms_code") or secrets.randbelow(900000) + 100000)
            print("sms to %s: %s" % (p[1], t["code"]), file=sys.stderr, flush=True)
            return dict(ok, number={"international": p[1], "e164": "+" + p[0]}, code_length=len(t["code"]))
        if path == "/1/bundle/phone/confirm/commit":
            t = self.track(f, bundle=True)
            if not f.get("code") or "code" not in t or f["code"].strip() != t["code"]:
                raise refuse("code.empty" if not f.get("code") else "track.invalid_state" if "code" not in t
                             else "code.invalid")
            t["phone_confirmed"] = True
            return dict(ok, number={"international": t["phone"]})
        if path in ("/1/account/register/simple", "/1/account/register/phone", "/1/account/register/phonish"):
            return self.register(path, f, self.track(f))
        if path in ("/1/account/register/uncompleted/setpassword", "/1/oauth/token"):
            a = need(self.find("uid", self.track(f).get("uid")),
                     refuse(err("invalid", "track_id", "Track has no account")))
            if path == "/1/oauth/token":
                return dict(ok, oauth={"access_token": a["xtoken"], "token_type": "bearer", "uid": a["uid"]})
            errors = self.form_errors(f, a["login"], new_login=False)
            if errors:
                raise refuse(*errors)
            a["password"] = f["password"]
            return ok
        if path == "/1/social_token":
            a = need(self.find("sessionid", f.get("sessionid")), refuse("sessionid.invalid"))
            return dict(ok, oauth={"access_token": a["xtoken"], "token_type": "bearer", "uid": a["uid"]},
                        display_name=dict({"name": a.get("display_name") or a["login"]},
                                          **({"social": {"provider": a["social"]}} if a.get("social") else {})))
        if path == "/1/external_auth_by_login":
            a = self.find("login", f.get("email"))
            if not a or a.get("password") is None or a["password"] != f.get("password"):
                return {"status": {"status": 0, "phrase": "rpop login-pass check fail"}}
            return {"status": {"status": 1, "phrase": "ok"}, "xtoken": a["xtoken"], "uid": int(a["uid"]),
                    "email": f["email"]}
        if path in ("/1/external_auth_by_oauth", "/_social"):
            return self.social_post(path, f)
        raise Refused({"status": "error", "errors": ["path.unknown"]}, 404)

    # social broker (WebViewActivity's pages, reached through com.yandex.auth.social_host)
    MAIL_DOMAINS = {"gg": "gmail.com", "mr": "mail.ru", "yh": "yahoo.com", "ms": "outlook.com"}

    def broker_start(self, q):
        """GET /broker2/start: (redirect URL, cookie or None). Mode 0 (no scopes) signs in the
        provider's social account, minted on first use, with its session as the Session_id cookie;
        mode 2 (scopes, blank for Yahoo) gives a task_id for external_auth_by_oauth, of the provider's mail account;
        bind (require_auth=1, yandex_token) binds the provider to the token's account. The status
        is "ok" unless POST /_social asked for another one."""
        provider, control = q.get("provider") or "xx", self.social
        self.social, status = {}, control.get("status") or "ok"
        retpath = q.get("retpath") or "/"
        reply, cookie = {"status": status}, None
        if status == "ok" and "scopes" in q:
            email = "ivan.petrov@" + self.MAIL_DOMAINS.get(provider, provider + ".example")
            a = self.find("login", email) or self.add_account({"login": email, "email": email, "display_name": email})
            reply["task_id"] = secrets.token_hex(8)
            self.tasks[reply["task_id"]] = None if control.get("task") else a["uid"]
        elif status == "ok" and q.get("require_auth") == "1":
            a = self.by_xtoken(q.get("yandex_token"))
            if not a:
                reply["status"] = "auth_required"
            else:
                a.setdefault("bound", []).append(provider)
        elif status == "ok":
            cookie = "Session_id=%s; Path=/" % self.social_account(provider)["sessionid"]
        return with_query(retpath, reply), cookie

    def social_account(self, provider):
        """The provider's social account, minted on first use."""
        return self.find("social", provider) or self.add_account(
            {"login": "uid-" + provider, "display_name": "Ivan Petrov", "social": provider,
             "sessionid": "sess-" + secrets.token_hex(8)})

    def native_start(self, q, f):
        """POST /broker2/native_start: a native provider's token signs in the provider's social account."""
        retpath, reply = q.get("retpath") or "/", {"status": "error"}
        if f.get("provider_token"):
            a = self.social_account(q.get("provider") or "xx")
            reply = {"status": "ok", "x_token": a["xtoken"], "uid": a["uid"]}
        return with_query(retpath, reply)

    def social_post(self, path, f):
        if path == "/_social":
            self.social = f
            return {"status": "ok"}
        a = self.find("uid", self.tasks.pop(f.get("social_task_id"), None))
        if not a:
            return {"status": {"status": 0, "phrase": "rpop create fail"}}
        return {"status": {"status": 1, "phrase": "ok"}, "xtoken": a["xtoken"], "uid": int(a["uid"]), "email": a["email"]}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    api = None

    def send(self, status, body, kind="application/json; charset=utf-8"):
        if not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def query(self):
        return {k: v[-1] for k, v in parse_qs(urlsplit(self.path).query, keep_blank_values=True).items()}

    def redirect(self, location, cookie=None):
        self.send_response(302)
        self.send_header("Location", location)
        if cookie:
            self.send_header("Set-Cookie", cookie)
        self.send_header("Content-Length", "0")
        self.end_headers()

    def do_GET(self):
        path = urlsplit(self.path).path.rstrip("/")
        m = re.fullmatch(r"/captcha/([0-9a-f]+)\.png", path)
        with self.api.lock:
            answer = self.api.captchas.get(m.group(1)) if m else None
            sms = dict(self.api.sms)
        if answer:
            return self.send(200, png(answer), "image/png")
        if path == "/_sms":
            return self.send(200, sms)
        if path.endswith("/broker2/start"):
            with self.api.lock:
                location, cookie = self.api.broker_start(self.query())
            return self.redirect(location, cookie)
        if path.startswith("/client/"):
            return self.send(200, {"localized_scope": ["Access to your account (stand-in)"]})
        self.send(404, {"status": "error", "errors": ["path.unknown"]})

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length).decode("utf-8", "replace")
        form = {k: v[-1] for k, v in parse_qs(body, keep_blank_values=True).items()}
        path = urlsplit(self.path).path.rstrip("/") or "/"
        if path.endswith("/broker2/native_start"):
            with self.api.lock:
                location = self.api.native_start(self.query(), form)
            return self.redirect(location)
        try:
            with self.api.lock:
                scheme = "https://" if isinstance(self.connection, ssl.SSLSocket) else "http://"
                self.api.base = scheme + (self.headers.get("Host") or "127.0.0.1")
                reply, status = self.api.post(path, form, self.headers), 200
        except Refused as e:
            reply, status = e.body, e.http
        except Exception:  # a stand-in bug: answer rather than drop the connection
            traceback.print_exc()
            reply, status = {"status": "error", "errors": ["backend.failed"]}, 500
        self.send(status, reply)

    def handle(self):
        try:
            super().handle()
        except ssl.SSLError as e:  # a client that refused the certificate, with --tls
            self.log_message("TLS: %s", e)

    def log_message(self, fmt, *args):
        pass


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the account manager's sign-in service.")
    parser.add_argument("--port", type=int, default=0)
    parser.add_argument("--tls", nargs=2, metavar=("CERTFILE", "KEYFILE"), help="serve HTTPS")
    here = os.path.dirname(os.path.abspath(__file__))
    parser.add_argument("--data", default=os.path.join(here, "data.json"))
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as fh:
        Handler.api = SignIn(json.load(fh))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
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
