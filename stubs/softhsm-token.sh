#!/bin/sh
# Makes a SoftHSM2 token to try the program with: Debian's softhsm2 holds it, and keytool puts an
# RSA-2048 key pair with a self-signed certificate on it through Java's SunPKCS11 provider.
#
#   stubs/softhsm-token.sh DIR
#
# DIR (new or empty) gets softhsm2.conf, the token directory tokens/ and pkcs11.cfg (keytool's
# provider configuration). The label, PINs and subject come from TOKEN_LABEL, TOKEN_SO_PIN,
# TOKEN_PIN and TOKEN_DN (defaults below). Run the program with the SOFTHSM2_CONF line it prints.
set -eu
if [ $# -ne 1 ]; then
    echo "usage: $0 DIR" >&2
    exit 2
fi
mkdir -p "$1"
dir=$(cd "$1" && pwd)
label=${TOKEN_LABEL:-test}
so_pin=${TOKEN_SO_PIN:-12345678}
pin=${TOKEN_PIN:-1234}
dn=${TOKEN_DN:-CN=SoftHSM Test Key}
library=/usr/lib/softhsm/libsofthsm2.so

if [ -e "$dir/tokens" ]; then
    echo "$dir/tokens exists already: give a new directory" >&2
    exit 1
fi
mkdir "$dir/tokens"
cat > "$dir/softhsm2.conf" <<CONF
directories.tokendir = $dir/tokens
objectstore.backend = file
log.level = ERROR
slots.removable = false
CONF
cat > "$dir/pkcs11.cfg" <<CFG
name = SoftHSM2
library = "$library"
slotListIndex = 0
CFG
export SOFTHSM2_CONF="$dir/softhsm2.conf"
softhsm2-util --init-token --free --label "$label" --so-pin "$so_pin" --pin "$pin" >/dev/null
keytool -genkeypair -alias key -keyalg RSA -keysize 2048 -sigalg SHA256withRSA -dname "$dn" -validity 3650 \
    -keystore NONE -storetype PKCS11 -providerClass sun.security.pkcs11.SunPKCS11 -providerArg "$dir/pkcs11.cfg" \
    -storepass "$pin"
echo "export SOFTHSM2_CONF=$dir/softhsm2.conf"
