#!/usr/bin/env python3
"""Stand-in for the app's servers: one https server on port 443 for every host in stubs/hosts.

- auth.showroom.example/app/v1/pablo/auth/*: a plain stand-in of the sign-in service (SMS code,
  login, refresh, me, logout); users from stubs/users.json; the SMS code is printed to stdout.
- /pablo/app-content/<version>/ on any host: the content CDN; the manifest and the module ETags are
  computed from the module files; member-documents and private/ need a reader's access token.
- api.vendor.example/app/v1/showroom/factory-live/session (POST, the user's bearer token): the
  factory-live gateway; a session with a fresh EZVIZ SDK token and the cameras of
  stubs/factory-cameras.json. open.ezviz.example/standin/realplay (POST, the SDK token): the EZVIZ
  cloud that the SDK stand-in (stubs/src/com/videogo/openapi) asks before it reports a play.
- api.showroom.example/app/v1/pablo/knowledge/answers: the knowledge assistant; server-sent events
  (progress, metadata, delta, completed) whose answer quotes the passages of the documents module
  that share the most terms with the question and cites their documents; a conversation id that a
  follow-up sends back; 401 without a valid token, an error event for an empty question.
- static.showroom-updates.example: the update manifest (stubs/content/.../latest.json) with its
  download's size and sha256 computed from the package that start-server built, and that package
  under /pablo/android/releases/ (target/stubs/releases/).
- Any other path: the static file stubs/content/<host>/<path>.
- Test hooks on the auth host: GET /_standin/sms?mobile=M, POST /_standin/expire?mobile=M,
  POST /_standin/expire-ezviz (every SDK token), POST /_standin/revoke?mobile=M&permission=P (an
  administrator withdraws a permission, until the server stops), GET /_standin/requests.
Started by stubs/start-server, which makes the certificate (target/stubs/server.pem).
"""
import hashlib, json, mimetypes, random, re, secrets, ssl, sys, threading, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, unquote, urlsplit

STUBS = Path(__file__).resolve().parent
CONTENT = STUBS / "content"
AUTH_HOST = "auth.showroom.example"
AUTH = "/app/v1/pablo/auth/"
CDN = re.compile(r"^(/pablo/app-content/[^/]+)/(manifest\.json|modules/([A-Za-z0-9_-]+)\.json|private/.+)$")
READ = "pablo.showroom.read"
FACTORY_LIVE = "pablo.factory_live.view"
GATEWAY = ("api.vendor.example", "/app/v1/showroom/factory-live/session")
EZVIZ = ("open.ezviz.example", "/standin/realplay")
KNOWLEDGE_HOST = "api.showroom.example"
KNOWLEDGE = "/app/v1/pablo/knowledge/answers"
UPDATE = ("static.showroom-updates.example", "/pablo/android/update/release/latest.json")
RELEASES = "/pablo/android/releases/"
BUILT = STUBS.parent / "target/stubs/releases"  # the update package, built by start-server
DOCUMENTS = CONTENT / "static.showroom.example/pablo/app-content/2026-08-04-v1/modules/documents.json"
UNAVAILABLE = {"code": "account_unavailable", "message": "账号已停用，请联系管理员"}
EXPIRED = {"code": "unauthorized", "message": "登录已失效，请重新登录"}
mimetypes.add_type("video/mp2t", ".ts")

lock = threading.Lock()
codes = {}  # mobile -> (code, expires at)
access = {}  # token -> [mobile, expires at]
refresh = {}  # token -> [mobile, expires at]
sdk_tokens = {}  # EZVIZ SDK token -> expires at
revoked = {}  # mobile -> permissions withdrawn through the revoke hook
seen = []


def users():
    entries = {u["user"]["mobile"]: u for u in json.loads((STUBS / "users.json").read_text("utf-8"))}
    for mobile, gone in list(revoked.items()):
        user = entries.get(mobile, {}).get("user", {})
        if user.get("permissions") is not None:
            user["permissions"] = [p for p in user["permissions"] if p not in gone]
    return entries


def granted(user, permission):
    """A user entry holds permission; a missing list grants none, as in the app."""
    return permission in (user["user"].get("permissions") or [])


def factory_cameras():
    return json.loads((STUBS / "factory-cameras.json").read_text("utf-8"))


def sha256(data):
    return hashlib.sha256(data).hexdigest()


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        headers = getattr(self, "headers", None)
        print(f"{headers.get('Host', '-') if headers else '-'} {fmt % args}", flush=True)

    def send(self, status, body=b"", ctype="application/json; charset=utf-8", headers=()):
        if not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode()
        self.send_response(status)
        for k, v in headers:
            self.send_header(k, v)
        if status != 304:
            self.send_header("Content-Type", ctype)
            self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD" and status != 304:
            self.wfile.write(body)

    def json_body(self):
        try:
            body = json.loads(self.body or b"{}")
            return body if isinstance(body, dict) else {}
        except ValueError:
            return {}

    def bearer(self):
        return (self.headers.get("Authorization") or "").removeprefix("Bearer ").strip()

    def bearer_user(self):
        """(user entry, None) for a valid access token, else (None, (status, body))."""
        with lock:
            entry = access.get(self.bearer())
        if not entry or entry[1] <= time.time():
            return None, (401, EXPIRED)
        user = users().get(entry[0])
        if not user or user.get("unavailable"):
            return None, (403, UNAVAILABLE)
        return user, None

    def do_HEAD(self):
        self.do_GET()

    def do_GET(self):
        self.route()

    def do_POST(self):
        self.route()

    def route(self):
        self.body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        url = urlsplit(self.path)
        host = (self.headers.get("Host") or "").split(":")[0].lower()
        path, query = unquote(url.path), {k: v[0] for k, v in parse_qs(url.query).items()}
        if not path.startswith("/_standin/"):
            with lock:
                seen.append(f"{self.command} {self.path}")
        if host == AUTH_HOST and path.startswith("/_standin/"):
            return self.hook(path, query.get("mobile", ""), query.get("permission"))
        if host == AUTH_HOST and path.startswith(AUTH):
            if self.command != "POST" and path != AUTH + "me":
                return self.send(405, {"message": "方法不支持"})
            return self.auth(path[len(AUTH):])
        if (host, path) == GATEWAY and self.command == "POST":
            return self.factory_live_session()
        if (host, path) == EZVIZ and self.command == "POST":
            return self.ezviz_real_play()
        if host == KNOWLEDGE_HOST and path == KNOWLEDGE and self.command == "POST":
            return self.knowledge()
        if self.command == "POST":
            return self.send(404, {"message": "not found"})
        if (host, path) == UPDATE:
            return self.update_manifest(CONTENT / host / path.lstrip("/"))
        if host == UPDATE[0] and path.startswith(RELEASES):
            return self.static(BUILT / path[len(RELEASES):], root=BUILT)
        match = CDN.match(path)
        if match:
            return self.content(host, match)
        return self.static(CONTENT / host / path.lstrip("/"))

    def hook(self, path, mobile, permission=None):
        if path == "/_standin/sms":
            with lock:
                code = codes.get(mobile)
            return self.send(200, {"code": code[0]}) if code else self.send(404, {"message": "no code"})
        if path == "/_standin/expire" and self.command == "POST":
            with lock:
                mine = [e for e in access.values() if e[0] == mobile]
                for e in mine:
                    e[1] = 0
            return self.send(200, {"expired": len(mine)})
        if path == "/_standin/revoke" and self.command == "POST" and permission:
            with lock:
                revoked.setdefault(mobile, set()).add(permission)
            return self.send(200, {"revoked": permission})
        if path == "/_standin/expire-ezviz" and self.command == "POST":
            with lock:
                for token in sdk_tokens:
                    sdk_tokens[token] = 0
            return self.send(200, {"expired": len(sdk_tokens)})
        if path == "/_standin/requests":
            with lock:
                return self.send(200, list(seen))
        self.send(404, {"message": "not found"})

    def auth(self, action):
        now = time.time()
        if action == "me":
            user, error = self.bearer_user()
            return self.send(*error) if error else self.send(200, user["user"])
        body = self.json_body()
        if action == "sms-code":
            mobile = str(body.get("mobile", "")).strip()
            if not re.fullmatch(r"1\d{10}", mobile):
                return self.send(400, {"message": "请输入正确的11位手机号"})
            code = f"{random.randrange(1000000):06d}"
            with lock:
                codes[mobile] = (code, now + 300)
            print(f"SMS code for {mobile}: {code}", flush=True)
            return self.send(200, {"sent": True, "expiresIn": 300, "retryAfter": 60})
        if action == "login":
            mobile, code = str(body.get("mobile", "")).strip(), str(body.get("code", "")).strip()
            with lock:
                sent = codes.get(mobile)
            if not sent or sent[1] <= now:
                return self.send(400, {"message": "验证码已过期，请重新获取"})
            if sent[0] != code:
                return self.send(400, {"message": "验证码错误"})
            user = users().get(mobile)
            if not user:
                return self.send(403, {"code": "account_not_registered", "message": "该手机号尚未开通账号"})
            token, expires = secrets.token_urlsafe(32), now + user.get("refreshExpiresIn", 30 * 86400)
            with lock:
                codes.pop(mobile, None)
                refresh[token] = [mobile, expires]
            return self.send(200, self.grant(user, token, expires, now))
        if action == "refresh":
            token = str(body.get("refreshToken", ""))
            with lock:
                entry = refresh.get(token)
            if not entry or entry[1] <= now:
                return self.send(401, EXPIRED)
            user = users().get(entry[0])
            if not user or user.get("unavailable"):
                return self.send(403, UNAVAILABLE)
            return self.send(200, self.grant(user, token, entry[1], now))
        if action == "logout":
            # Revokes the access token and the caller's own refresh token.
            with lock:
                entry = access.pop(self.bearer(), None)
                valid = entry and entry[1] > now
                if valid and refresh.get(body.get("refreshToken"), [None])[0] == entry[0]:
                    del refresh[body["refreshToken"]]
            if not valid:
                return self.send(401, EXPIRED)
            return self.send(200, {"revoked": True})
        self.send(404, {"message": "not found"})

    def grant(self, user, refresh_token, refresh_expires, now):
        """A new access token for the user, with the (kept) refresh token and its remaining life."""
        expires_in = user.get("accessExpiresIn", 3600)
        token = secrets.token_urlsafe(32)
        with lock:
            access[token] = [user["user"]["mobile"], now + expires_in]
        return {
            "accessToken": token, "tokenType": "Bearer", "expiresIn": expires_in,
            "refreshToken": refresh_token, "refreshExpiresIn": int(refresh_expires - now), "user": user["user"],
        }

    def factory_live_session(self):
        """The gateway: the signed-in user's token gets a fresh SDK token and the cameras."""
        user, error = self.bearer_user()
        if error:
            return self.send(*error)
        if not granted(user, FACTORY_LIVE):
            return self.send(403, {"code": "permission_denied", "message": "没有查看工厂直播的权限"})
        data, now = factory_cameras(), time.time()
        token = secrets.token_urlsafe(32)
        with lock:
            sdk_tokens[token] = now + 7200
        stamp = lambda t: time.strftime("%Y-%m-%dT%H:%M:%SZ", time.gmtime(t))
        return self.send(200, {
            "schemaVersion": 1, "provider": "ezviz",
            "sdk": {"appKey": data["appKey"], "accessToken": token,
                    "expiresAt": stamp(now + 7200), "refreshAfter": stamp(now + 6600)},
            "cameras": [{k: v for k, v in c.items() if k != "verifyCode"} for c in data["cameras"]],
        })

    def ezviz_real_play(self):
        """The EZVIZ cloud as the SDK stand-in meets it: 0, or the SDK's error code."""
        with lock:
            expires = sdk_tokens.get(self.bearer(), 0)
        body = self.json_body()
        camera = next((c for c in factory_cameras()["cameras"]
                       if c["deviceSerial"] == body.get("deviceSerial") and c["cameraNo"] == body.get("cameraNo")), None)
        if expires <= time.time():
            code = 110002  # access token expired or unknown
        elif not camera:
            code = 120002  # no such device
        elif camera.get("status") == "offline":
            code = 120007
        elif camera.get("encryption") == "encrypted" and not body.get("verifyCode"):
            code = 400035  # encrypted: a verification code is needed
        elif camera.get("encryption") == "encrypted" and body["verifyCode"] != camera.get("verifyCode"):
            code = 400036  # wrong verification code
        else:
            code = 0
        return self.send(200, {"code": code})

    def knowledge(self):
        user, error = self.bearer_user()
        if error:
            return self.send(*error)
        if not granted(user, "pablo.knowledge.use"):
            return self.send(403, {"code": "permission_denied", "message": "未开通资料问答"})
        body = self.json_body()
        question = str(body.get("question") or "").strip()
        conversation = str(body.get("conversationId") or "").strip()
        self.send_response(200)
        self.send_header("Content-Type", "text/event-stream; charset=utf-8")
        self.send_header("Cache-Control", "no-cache")
        self.send_header("Connection", "close")
        self.end_headers()
        self.close_connection = True

        def event(name, data):
            self.wfile.write(f"event: {name}\ndata: {json.dumps(data, ensure_ascii=False)}\n\n".encode())
            self.wfile.flush()
            time.sleep(0.05)

        if not question:
            return event("error", {"message": "问题不能为空"})
        # The log line "knowledge <sent id or -> -> <answer's id>" lets a test see a follow-up's id.
        sent, conversation = conversation or "-", conversation or "conv-" + secrets.token_hex(8)
        with lock:
            seen.append(f"knowledge {sent} -> {conversation}")
        request_id = "req-" + secrets.token_hex(6)
        event("progress", {"stage": "retrieving"})
        event("metadata", {"status": "streaming", "requestId": request_id})
        hits = retrieve(question)
        event("progress", {"stage": "analyzing"})
        if hits:
            lines = ["## 资料中心的相关内容", ""]
            lines += [f"{n}. **{d['title']}**：{text}" for n, (d, text) in enumerate(hits, 1)]
            lines += ["", f"> 以上内容摘自资料中心，共 {len(hits)} 处出处，可点开参考资料查看原文。"]
        else:
            lines = ["资料中心暂未找到与该问题相关的内容，请换个说法再问。"]
        answer = "\n".join(lines)
        event("progress", {"stage": "generating"})
        for start in range(0, len(answer), 12):
            event("delta", {"delta": answer[start:start + 12]})
        cited = {}
        for d, text in hits:
            cited.setdefault(d["id"], {"title": d["title"], "documentId": d["id"], "excerpt": text})
        event("completed", {
            "answer": answer, "status": "completed", "conversationId": conversation,
            "citations": list(cited.values()), "requestId": request_id,
        })

    def content(self, host, match):
        base = CONTENT / host / match[1].lstrip("/")
        if match[2] == "manifest.json":
            files = sorted((base / "modules").glob("*.json"))
            if not files:
                return self.send(404, {"message": "not found"})
            modules = {f.stem: sha256(f.read_bytes()) for f in files}
            revision = sha256("".join(f"{k}:{v}\n" for k, v in modules.items()).encode())
            return self.send(200, {
                "revision": revision,
                "modules": {k: {"revision": v, "etag": f'"{v}"'} for k, v in modules.items()},
            })
        module = match[3]
        if module and module != "member-documents":
            return self.static(base / match[2], etag=True)
        user, error = self.bearer_user()
        if error:
            return self.send(*error)
        if not granted(user, READ):
            return self.send(403, {"code": "permission_denied", "message": "没有访问该资料的权限"})
        self.static(base / match[2], etag=module is not None)

    def update_manifest(self, file):
        """The update manifest, with its download's size and sha256 computed from the built package."""
        manifest = json.loads(file.read_text("utf-8"))
        data = (BUILT / urlsplit(manifest["apk"]["url"]).path.removeprefix(RELEASES)).read_bytes()
        manifest["apk"].update(sizeBytes=len(data), sha256=sha256(data))
        self.send(200, manifest)

    def static(self, file, etag=False, root=CONTENT):
        file = file.resolve()
        if root.resolve() not in file.parents or not file.is_file():
            return self.send(404, {"message": "not found"})
        data = file.read_bytes()
        ctype = mimetypes.guess_type(file.name)[0] or "application/octet-stream"
        if not etag:
            return self.send(200, data, ctype)
        tag = f'"{sha256(data)}"'
        status = 304 if self.headers.get("If-None-Match") == tag else 200
        self.send(status, data, ctype, [("ETag", tag)])


def terms(text):
    """Lower-case ASCII words and the two-character runs of the rest, the units a question shares."""
    text = text.lower()
    words = set(re.findall(r"[a-z0-9]+", text))
    for run in re.findall(r"[^\sa-z0-9\W]+", text):
        words.update(run[i:i + 2] for i in range(max(len(run) - 1, 1)))
    return words


def retrieve(question, limit=3):
    """The passages of the documents module (title and summary, article lines) that share the most
    terms with the question, best first, with their documents."""
    asked = terms(question)
    passages = []
    for d in json.loads(DOCUMENTS.read_text("utf-8"))["documents"]:
        passages.append((d, f"{d['title']}，{d.get('subtitle', '')}（{d.get('typeLabel', '资料')}）"))
        for line in d["source"].get("body", "").splitlines():
            if line.strip() and not line.startswith("#"):
                passages.append((d, line.strip()))
    scored = [(len(asked & terms(text)), i) for i, (d, text) in enumerate(passages)]
    return [passages[i] for score, i in sorted(scored, key=lambda x: (-x[0], x[1]))[:limit] if score > 0]


class Server(ThreadingHTTPServer):
    daemon_threads = True
    allow_reuse_address = True

    def finish_request(self, request, client_address):
        # The TLS handshake runs in the request's thread, so one slow client blocks no other.
        try:
            request = self.tls.wrap_socket(request, server_side=True)
        except OSError as error:
            print(f"TLS handshake failed: {error}", flush=True)
            return
        super().finish_request(request, client_address)


if __name__ == "__main__":
    server = Server(("0.0.0.0", 443), Handler)
    server.tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    server.tls.load_cert_chain(sys.argv[1] if len(sys.argv) > 1 else STUBS.parent / "target/stubs/server.pem")
    server.tls.set_alpn_protocols(["http/1.1"])
    print("Stand-in server on https://*:443", flush=True)
    server.serve_forever()
