# Stand-in for the station API server that the app calls (not the real server): answers the API from a data file, keeps counts in memory.
import base64
import json
import struct
import sys
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

STATION_KEYS = ("id", "nombre", "url", "imagen", "geoblocked", "url2", "url3", "ciudad", "frecuencia")


def make_png(size=32, rgb=(0x33, 0x66, 0x99)):
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body) & 0xFFFFFFFF)
    row = b"\x00" + bytes(rgb) * size
    ihdr = struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", ihdr)
            + chunk(b"IDAT", zlib.compress(row * size)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    data = None
    lock = threading.Lock()
    favs = {}
    listens = {}
    png = make_png()

    def log_message(self, format, *args):
        pass

    def send_json(self, obj, status=200, headers=()):
        body = json.dumps(obj, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        for name, value in headers:
            self.send_header(name, value)
        self.end_headers()
        self.wfile.write(body)

    def read_form(self):
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length).decode("utf-8") if length > 0 else ""
        return dict(parse_qsl(raw, keep_blank_values=True))

    def authorized(self):
        expected = "Basic " + base64.b64encode(self.data["auth"].encode("utf-8")).decode("ascii")
        return self.headers.get("Authorization", "") == expected

    def station(self, sid):
        for s in self.data["stations"]:
            if str(s["id"]) == sid:
                return s
        return None

    def handle_any(self, method):
        d = self.data
        path = urlsplit(self.path).path
        parts = [p for p in path.split("/") if p]
        if method == "GET" and path == "/json/redirect/%s.json" % d["pais"]:
            return self.send_json(d["redirect"])
        if method == "GET" and parts[:3] == ["images", "stations", d["pais"]] and len(parts) == 4:
            self.send_response(200)
            self.send_header("Content-Type", "image/png")
            self.send_header("Content-Length", str(len(self.png)))
            self.end_headers()
            self.wfile.write(self.png)
            return
        if not parts or parts[0] != d["version"]:
            return self.send_json({"code": 404}, 404)
        if not self.authorized():
            return self.send_json({"code": 401, "message": "unauthorized"}, 401,
                                  [("WWW-Authenticate", 'Basic realm="api"')])
        rest = parts[1:]
        if method == "GET" and rest == ["country"]:
            code = d["countries"].get(self.client_address[0])
            if code is None:
                return self.send_json({"code": 404, "message": "unknown address"})
            return self.send_json({"code": 200, "countryCode": code})
        if rest[:2] != ["pais", d["pais"]] or len(rest) < 3:
            return self.send_json({"code": 404}, 404)
        what, args = rest[2], rest[3:]
        if method == "GET" and what == "lastupdate" and not args:
            return self.send_json({"code": 200, "updated_at": d["updated_at"]})
        if method == "GET" and what == "emisoras" and not args:
            items = [{k: s.get(k) for k in STATION_KEYS} for s in d["stations"]]
            return self.send_json({"code": 200, "updated_at": d["updated_at"], "data": items})
        if method == "GET" and what == "topemisoras" and not args:
            with self.lock:
                counts = dict(self.favs)
            ranked = sorted(d["stations"], key=lambda s: (-counts[s["id"]], s["id"]))[:20]
            items = [{"idEmiFavorita": s["id"], "nombre": s["nombre"], "url": s["url"],
                      "imagen": s["imagen"], "favorita": counts[s["id"]]} for s in ranked]
            return self.send_json({"code": 200, "data": items})
        if method == "PUT" and what == "favorita" and len(args) == 1:
            form = self.read_form()
            s = self.station(args[0])
            if s is None:
                return self.send_json({"code": 404}, 404)
            flag = form.get("favorita")
            if flag not in ("true", "false"):
                return self.send_json({"code": 400}, 400)
            with self.lock:
                n = max(0, self.favs[s["id"]] + (1 if flag == "true" else -1))
                self.favs[s["id"]] = n
                print("favorita %s %s count=%d" % (s["id"], flag, n), flush=True)
            return self.send_json({"code": 200, "favorita": n})
        if method == "PUT" and what == "listen" and len(args) == 1:
            self.read_form()
            s = self.station(args[0])
            if s is None:
                return self.send_json({"code": 404}, 404)
            with self.lock:
                n = self.listens.get(s["id"], 0) + 1
                self.listens[s["id"]] = n
                print("listen %s count=%d" % (s["id"], n), flush=True)
            return self.send_json({"code": 200, "listens": n})
        kinds = {("POST", "like"): "like", ("PUT", "feedback"): "feedback", ("POST", "error"): "error"}
        kind = kinds.get((method, what))
        if kind and not args:
            form = self.read_form()
            with self.lock:
                print(kind + " " + json.dumps(form, ensure_ascii=False, sort_keys=True), flush=True)
            return self.send_json({"code": 200})
        return self.send_json({"code": 404}, 404)

    def do_GET(self):
        self.handle_any("GET")

    def do_PUT(self):
        self.handle_any("PUT")

    def do_POST(self):
        self.handle_any("POST")

    def do_DELETE(self):
        self.handle_any("DELETE")


class Server(ThreadingHTTPServer):
    allow_reuse_address = True
    daemon_threads = True


def main():
    sys.stdout.reconfigure(encoding="utf-8", line_buffering=True)
    port, datafile = int(sys.argv[1]), sys.argv[2]
    with open(datafile, encoding="utf-8") as f:
        Handler.data = json.load(f)
    Handler.favs = {s["id"]: int(s.get("favorita", 0)) for s in Handler.data["stations"]}
    server = Server(("127.0.0.1", port), Handler)
    print("listening on 127.0.0.1:%d" % port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
