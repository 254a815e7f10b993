// Stand-in for the swiftpass (SwiftFintech) pay SDK, obfuscated as g.v.a: the pay kind of a request;
// A is pay through a WeChat mini program.
package g.v.a;

public enum a_2 {
    A
}
