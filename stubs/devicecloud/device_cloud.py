#!/usr/bin/env python3
"""Stand-in for the real-device cloud (BrowserStack REST API) that GenRDTDataFromRestAPI asks for its device list.
Usage: device_cloud.py <port> <user> <key> <data dir>. Serves GET <any path>/<name>.json with the file <data dir>/<name>.json
(the cloud's device catalogue: browsers.json, devices.json) to clients giving HTTP Basic credentials user:key;
401 for other credentials, 404 for another file. Listens on loopback only."""
import base64, os, sys
from http.server import BaseHTTPRequestHandler, HTTPServer

port, user, key, data = int(sys.argv[1]), sys.argv[2], sys.argv[3], sys.argv[4]
expected = "Basic " + base64.b64encode(f"{user}:{key}".encode()).decode()

class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        if self.headers.get("Authorization") != expected:
            return self.send_error(401)
        path = os.path.join(data, os.path.basename(self.path.split("?")[0]))
        if not os.path.isfile(path):
            return self.send_error(404)
        body = open(path, "rb").read()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

HTTPServer(("127.0.0.1", port), Handler).serve_forever()
