#!/usr/bin/env python3
# Stand-in for the outside config service (an API host, not in this tree) from which NetOcean's Swagger and
# OpenAPI project-name import (Swagger.getProjectName, OPAI3_0.getProjectName) fetch a token first, as named by
# netocean.swaggerConfigUrl / netocean.openAPIConfigUrl in $NS_WDIR/webapps/sys/config.ini.
# Usage: config_service.py [PORT (8096)] - listens on 127.0.0.1:PORT; GET /config answers {"token": <new random
# token>} and prints one line "token <token> for <client>". The project names come from the spec server the request names.
import http.server, json, secrets, sys


class Config(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path.split("?")[0] != "/config":
            return self.reply(404, {"status": "error", "message": "no such service " + self.path})
        token = secrets.token_hex(16)
        print("token %s for %s" % (token, self.client_address[0]), flush=True)
        self.reply(200, {"token": token})

    def reply(self, code, body):
        data = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        pass


port = int(sys.argv[1]) if len(sys.argv) > 1 else 8096
print("config service stand-in listening on 127.0.0.1:%d" % port, flush=True)
http.server.ThreadingHTTPServer(("127.0.0.1", port), Config).serve_forever()
