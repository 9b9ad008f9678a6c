/* Stand-in for the MSA device-id SDK's native library (libnllvm1623827671.so, shipped in the vendor AAR, not
   served here). OaidHelper loads it by name before it uses the SDK; the Java stand-in in this folder does the
   work, so the library holds nothing. build/android-res.sh builds it with gcc into target/native. */
