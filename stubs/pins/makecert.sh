#!/usr/bin/env bash
# Test certificates for the HTTPS stand-ins and the pinning library (stands in for the real
# servers' certificates). Needs openssl; keytool (JDK) for the trust store. Usage: makecert.sh DIR
#   ca.pem ca.key                 a test CA
#   server.pem server.key         for 127.0.0.1 and localhost, signed by the CA
#   server-chain.pem              server.pem then ca.pem: what --tls should serve
#   foreign.pem foreign.key       self-signed, also for 127.0.0.1 and localhost, pinned by nobody
#   truststore.p12                PKCS12 trust store (password "changeit") with ca.pem and
#                                 foreign.pem, for javax.net.ssl.trustStore in tests
set -euo pipefail
[ $# -eq 1 ] || { echo "usage: $0 DIR" >&2; exit 2; }
command -v openssl >/dev/null || { echo "openssl not found" >&2; exit 1; }
mkdir -p "$1"
cd "$1"
san="subjectAltName=IP:127.0.0.1,DNS:localhost"
q() { openssl "$@" 2>/dev/null; }

q req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=Stand-in Test CA" \
    -addext "basicConstraints=critical,CA:TRUE" -addext "keyUsage=critical,keyCertSign,cRLSign" \
    -keyout ca.key -out ca.pem
q req -newkey rsa:2048 -nodes -subj "/CN=127.0.0.1" -keyout server.key -out server.csr
printf '%s\nbasicConstraints=CA:FALSE\nkeyUsage=digitalSignature,keyEncipherment\nextendedKeyUsage=serverAuth\n' \
    "$san" > server.ext
q x509 -req -in server.csr -CA ca.pem -CAkey ca.key -CAcreateserial -days 825 -sha256 \
    -extfile server.ext -out server.pem
rm -f server.csr server.ext ca.srl
cat server.pem ca.pem > server-chain.pem
q req -x509 -newkey rsa:2048 -nodes -days 825 -subj "/CN=Foreign 127.0.0.1" -addext "$san" \
    -addext "basicConstraints=critical,CA:TRUE" -keyout foreign.key -out foreign.pem
if command -v keytool >/dev/null; then
    rm -f truststore.p12
    for name in ca foreign; do
        keytool -importcert -noprompt -storetype PKCS12 -keystore truststore.p12 -storepass changeit \
            -alias "$name" -file "$name.pem" >/dev/null 2>&1
    done
else
    echo "keytool not found: no truststore.p12" >&2
fi
echo "certificates in $(pwd)"
