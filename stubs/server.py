#!/usr/bin/env python3
"""Stand-in for the game server at games.example (the real one can't be had).

Serves POST .../api.php as the app uses it (gif, reg, llg, gl, lk, fv, sm), keeping users,
favourites, play counts and feedback in memory while it runs, seeded from games.json beside it.
GET /<id>.jpg gives the game's placeholder image (images/<id>.png), any other GET a plain game page.
The app reaches it through the JVM's proxy setting: requests come with absolute URLs.
Usage: python3 stubs/server.py [port]   (default 18765)
"""
import json, os, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
GAMES = {g["id"]: g for g in json.load(open(os.path.join(HERE, "games.json")))}
USERS = {}      # id -> {"m", "s", "fv"}
FEEDBACK = []   # {"uid", "t", "ct"}
LOCK = threading.Lock()


def user_data(uid):
    return {"id": uid, "fv": USERS[uid]["fv"]}


def user(req):
    uid = int(req.get("uid", 0))
    if uid not in USERS:
        raise KeyError("unknown user %s" % uid)
    return uid


def api(req):
    name = req.get("api")
    if name in ("gif", "reg"):
        found = [uid for uid, u in USERS.items() if (u["m"], u["s"]) == (req["m"], req["s"])]
        if found:
            return user_data(found[0])
        if name == "gif":
            raise KeyError("unknown device")
        uid = len(USERS) + 1
        USERS[uid] = {"m": req["m"], "s": req["s"], "fv": ""}
        print("registered: user %d (%s, %s)" % (uid, req["m"], req["s"]), flush=True)
        return user_data(uid)
    if name == "llg":
        print("login: user %d" % user(req), flush=True)
        return None
    if name == "gl":
        return [GAMES[gid] for gid in sorted(GAMES)]
    if name == "lk":
        gid = int(req["gid"])
        GAMES[gid]["nl"] += 1
        return {"gid": gid}
    if name == "fv":
        USERS[user(req)]["fv"] = req["lfv"]
        return None
    if name == "sm":
        entry = {"uid": user(req), "t": req["t"], "ct": req["ct"]}
        FEEDBACK.append(entry)
        print("feedback: " + json.dumps(entry, ensure_ascii=False), flush=True)
        return None
    raise KeyError("unknown api %s" % name)


class Handler(BaseHTTPRequestHandler):
    def send(self, code, ctype, body):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        req = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        answer = {"api": req.get("api"), "res": "ok"}
        with LOCK:
            try:
                data = api(req)
                if data is not None:
                    answer["data"] = data
            except (KeyError, ValueError) as e:
                answer["res"] = "failed"
                print("failed: %s" % e, flush=True)
        print("call: %s -> %s" % (json.dumps(req, ensure_ascii=False), answer["res"]), flush=True)
        self.send(200, "application/json", json.dumps(answer).encode())

    def do_GET(self):
        path = urlsplit(self.path).path.strip("/")
        print("get: /" + path, flush=True)
        image = os.path.join(HERE, "images", path[:-len(".jpg")] + ".png")
        if path.endswith(".jpg") and os.path.isfile(image):
            self.send(200, "image/png", open(image, "rb").read())
        elif path.endswith(".jpg"):
            self.send(404, "text/plain", b"no image")
        else:
            page = "<html><body><h1>Game %s</h1></body></html>" % path.split("/")[-1]
            self.send(200, "text/html", page.encode())

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18765
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
