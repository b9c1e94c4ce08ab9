#!/usr/bin/env python3
# Loopback SMTP stand-in for the mail server of the Performance Dashboard report (outside server, not rebuilt).
# Usage: smtp_sink.py PORT DIR  - accepts mail on 127.0.0.1:PORT and stores each message as DIR/<n>.eml
# (envelope sender and receivers in X-Envelope-* header lines first). No authentication, no TLS.
import os, socketserver, sys

port, out = int(sys.argv[1]), sys.argv[2]
os.makedirs(out, exist_ok=True)

class Session(socketserver.StreamRequestHandler):
    def handle(self):
        say = lambda s: self.wfile.write((s + "\r\n").encode())
        say("220 localhost SMTP stand-in")
        frm, rcpt = "", []
        for raw in self.rfile:
            cmd = raw.decode(errors="replace").strip()
            verb = cmd[:4].upper()
            if verb in ("HELO", "EHLO", "RSET", "NOOP"):
                say("250 localhost")
            elif verb == "MAIL":
                frm, rcpt = cmd[10:].strip(), []
                say("250 OK")
            elif verb == "RCPT":
                rcpt.append(cmd[8:].strip())
                say("250 OK")
            elif verb == "DATA":
                say("354 End data with <CR><LF>.<CR><LF>")
                lines = []
                for l in self.rfile:
                    if l.rstrip(b"\r\n") == b".":
                        break
                    lines.append(l[1:] if l.startswith(b"..") else l)
                name = os.path.join(out, "%d.eml" % len(os.listdir(out)))
                with open(name, "wb") as f:
                    f.write(("X-Envelope-From: %s\r\nX-Envelope-To: %s\r\n" % (frm, ", ".join(rcpt))).encode() + b"".join(lines))
                say("250 OK stored " + name)
            elif verb == "QUIT":
                say("221 Bye")
                return
            else:
                say("502 Command not implemented")

socketserver.ThreadingTCPServer.allow_reuse_address = True
socketserver.ThreadingTCPServer(("127.0.0.1", port), Session).serve_forever()
